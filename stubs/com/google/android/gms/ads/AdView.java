// Stand-in for the ad service's banner view: a plain empty View that the layouts inflate.
// It shows and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the ad request and loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
