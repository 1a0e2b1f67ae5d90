// Stand-in for the ad service's ad request and its builder; it carries nothing.
package com.google.android.gms.ads;

public class c_2 {

    public static class b_2 {
        public c_2 d() {
            return new c_2();
        }
    }
}
