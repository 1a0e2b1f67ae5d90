/*
 * Shows one page image in a zoomable view and records that page as the reading resume point.
 * onCreate reads the page number from the arguments and the language from the "AlKahf"
 * preferences, and sets up the b_2 object with options built through a_2.b_2. onCreateView then
 * picks the image for the page. Pages 24 to 38 come from text assets: loadPage copies each one to
 * private storage, passes the copy's path to the b_2 object and Base64-decodes the result into
 * pageBitmap. Pages 1 to 23 come from drawable resources, and the resume value is written for
 * every page.
 */
package com.cytario.surah.kahf.quran.urdu.english.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import androidx.fragment.app.Fragment;
import d.a_2;
import d.b_2;

public class PageFragment extends Fragment {

    /**
     * One-based page number, 1 to 38 when built by PageAdapter; it selects both the image and the
     * saved resume value.
     */
    int currentPage;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String language = "";
    /**
     * Intermediate and final results of loadPage: the string returned by the b_2 object, its
     * Base64-decoded bytes and the bitmap built from them. onCreateView reads pageBitmap right
     * after each loadPage call.
     */
    String encodedImage;
    byte[] imageBytes;
    Bitmap pageBitmap;
    /**
     * Created and configured in onCreate; loadPage calls it, so onCreate must have run before any
     * asset page is shown.
     */
    b_2 cipher;
    // actual InputStream
    InputStream png = null;
    // output stream
    OutputStream fos = null;

    // set current page
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get the current page form bundle
        currentPage = getArguments().getInt("current_page", 5);
        // The same private "AlKahf" preferences file supplies the language here and later receives
        // the resume page in onCreateView.
        prefs = getActivity().getSharedPreferences("AlKahf", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();


        // An empty string when unset, which matches neither "Urdu" nor "UrduAudio", so no branch
        // below sets an image.
        language = prefs.getString("language", "");
        // Configuration happens once per fragment instance and must finish before loadPage calls
        // the e method on this object.
        cipher = new b_2(getActivity().getApplicationContext());
        a_2.b_2 cryptoOptions = new a_2.b_2();
        cryptoOptions.f("<ENCRYPTION_KEY>", "<ENCRYPTION_SALT>", "1010101010101010".getBytes());
        cipher.f(cryptoOptions.e());


    }

    // Inflate the current View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The layout must contain a TouchImageView with id iv, since every image branch below uses
        // it.
        View v = inflater.inflate(R.layout.myfragment_layout, container, false);
        TouchImageView iv = v.findViewById(R.id.iv);
        // Image names count the other way from page numbers: the index is 39 minus currentPage.
        // For example, page 38 loads pg1.txt, page 24 loads pg15.txt, page 23 shows pg16 and page
        // 1 shows pg38. Pages 24 to 38 go through loadPage, while pages 1 to 23 use drawables
        // directly.
        if (currentPage == 38) {
            // Each branch sets an image only for "Urdu" or "UrduAudio"; for any other stored
            // language this code sets nothing on the view.
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg1.txt");
                // pageBitmap is the field loadPage just filled, so this call must come after the
                // load.
                iv.setImageBitmap(pageBitmap);

            }
        } else if (currentPage == 37) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg2.txt");
                iv.setImageBitmap(pageBitmap);

            }
        } else if (currentPage == 36) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg3.txt");
                iv.setImageBitmap(pageBitmap);

            }
        } else if (currentPage == 35) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg4.txt");
                iv.setImageBitmap(pageBitmap);

            }
        } else if (currentPage == 34) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg5.txt");
                iv.setImageBitmap(pageBitmap);

            }
        } else if (currentPage == 33) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg6.txt");

                iv.setImageBitmap(pageBitmap);

            }
        } else if (currentPage == 32) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg7.txt");

                iv.setImageBitmap(pageBitmap);
            }
        } else if (currentPage == 31) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg8.txt");
                iv.setImageBitmap(pageBitmap);


            }
        } else if (currentPage == 30) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg9.txt");
                iv.setImageBitmap(pageBitmap);

            }
        } else if (currentPage == 29) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg10.txt");
                iv.setImageBitmap(pageBitmap);
            }
        } else if (currentPage == 28) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg11.txt");
                iv.setImageBitmap(pageBitmap);
            }
        } else if (currentPage == 27) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg12.txt");
                iv.setImageBitmap(pageBitmap);
            }
        } else if (currentPage == 26) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg13.txt");
                iv.setImageBitmap(pageBitmap);
            }
        } else if (currentPage == 25) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg14.txt");
                iv.setImageBitmap(pageBitmap);
            }
        } else if (currentPage == 24) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                loadPage("pg15.txt");
                iv.setImageBitmap(pageBitmap);
            }
        } else if (currentPage == 23) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                // Drawable pages skip loadPage, the private file copy and the b_2 object.
                iv.setImageResource(R.drawable.pg16);
            }
        } else if (currentPage == 22) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg17);
            }
        } else if (currentPage == 21) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg18);
            }
        } else if (currentPage == 20) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg19);
            }
        } else if (currentPage == 19) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg20);
            }
        } else if (currentPage == 18) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg21);
            }
        } else if (currentPage == 17) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg22);
            }
        } else if (currentPage == 16) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg23);
            }
        } else if (currentPage == 15) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg24);
            }
        } else if (currentPage == 14) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg25);
            }
        } else if (currentPage == 13) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg26);

            }
        } else if (currentPage == 12) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg27);

            }
        } else if (currentPage == 11) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg28);
            }
        } else if (currentPage == 10) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg29);
            }
        } else if (currentPage == 9) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg30);
            }
        } else if (currentPage == 8) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg31);
            }
        } else if (currentPage == 7) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg32);
            }
        } else if (currentPage == 6) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg33);
            }
        } else if (currentPage == 5) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg34);
            }
        } else if (currentPage == 4) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg35);
            }
        } else if (currentPage == 3) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg36);
            }
        } else if (currentPage == 2) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg37);
            }
        } else if (currentPage == 1) {
            if (language.equals("Urdu") || language.equals("UrduAudio")) {
                iv.setImageResource(R.drawable.pg38);
            }
        }
        // save the current page as the resume point of reading
        prefsEditor.putString("resume", String.valueOf(currentPage));
        // This runs for every page number, even when no image was set, and stores the number as a
        // string such as "24". commit writes synchronously on the calling thread, here the one
        // creating the view.
        prefsEditor.commit();
        return v;
    }

    /**
     * Takes an asset name such as "pg3.txt" and copies it byte for byte into a private file of the
     * same name. It then passes that file's path to the b_2 object's e method, treats the returned
     * string as Base64, and decodes the resulting bytes into pageBitmap. Results are left only in
     * fields, so the caller reads pageBitmap afterwards.
     */
    public void loadPage(String page) {
        AssetManager assetManager = getActivity().getAssets();
        try {
            png = assetManager.open(page);
        } catch (IOException e) {
            e.printStackTrace();
        }


        //create a file in the app's private storage
        File privateFile = getActivity().getFileStreamPath(page);
        // getFileStreamPath resolves the name inside the app's private files directory.
        // FileOutputStream truncates an existing file, so each load overwrites the copy from an
        // earlier view of the same page.
        try {
            fos = new FileOutputStream(privateFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        //copy the asset file to the app's private storage
        ByteBuffer bb = ByteBuffer.allocateDirect(8 * 1024);
        // Channels let the copy use one 8 KB direct buffer for the whole file instead of byte
        // arrays.
        ReadableByteChannel inCh = Channels.newChannel(png);
        WritableByteChannel outCh = Channels.newChannel(fos);
        try {
            // The loop goes on until the input reports end of stream (-1) and the buffer is empty.
            // This way, bytes left over from a partial write are still flushed after the last
            // read.
            while (inCh.read(bb) > -1
                    || bb.position() > 0) {
                // flip switches the buffer to draining what was just read, and compact moves any
                // unwritten bytes to the front so the next read appends after them. For example,
                // if 8192 bytes are read and only 5000 are written, compact keeps 3192 bytes and
                // the next read fills at most 5000.
                bb.flip();
                outCh.write(bb);
                bb.compact();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing the channels also closes png and fos underneath them.
        try {
            inCh.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outCh.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This is the same private file just written; the b_2 object receives its path, not its
        // contents. Its result is decoded with Base64.DEFAULT, and BitmapFactory builds pageBitmap
        // from the full byte array. decodeByteArray returns null when the bytes are not a
        // supported image.
        String filePath = getActivity().getFileStreamPath(page).getPath();

// decrypting the file from path and copy into String

        encodedImage = cipher.e(filePath);

// after getting the string data convert to Byte code from string

        imageBytes = Base64.decode(encodedImage, Base64.DEFAULT);

// decode the image bytes into a bitmap

        pageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);


    }
}
