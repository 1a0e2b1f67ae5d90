// Stand-in for the decryption library's options (key, salt and IV) and their builder.
package d;

public class a_2 {
    final String key;
    final String salt;
    final byte[] iv;

    a_2(String key, String salt, byte[] iv) {
        this.key = key;
        this.salt = salt;
        this.iv = iv;
    }

    public static class b_2 {
        private String key;
        private String salt;
        private byte[] iv;

        public void f(String key, String salt, byte[] iv) {
            this.key = key;
            this.salt = salt;
            this.iv = iv;
        }

        public a_2 e() {
            return new a_2(key, salt, iv);
        }
    }
}
