// Stand-in for the decryption library's file reader. It decrypts nothing: e(path) returns the
// file's text as stored, whatever options it was given.
package d;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class b_2 {
    public b_2(Context context) {
    }

    public void f(a_2 options) {
    }

    public String e(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
