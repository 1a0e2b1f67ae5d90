// Stand-in for the decryption library's options (key, salt and IV) and their builder. The
// reader stand-in decrypts nothing, so the options are not kept.
package d;

public class a_2 {

    public static class b_2 {
        public void f(String key, String salt, byte[] iv) {
        }

        public a_2 e() {
            return new a_2();
        }
    }
}
