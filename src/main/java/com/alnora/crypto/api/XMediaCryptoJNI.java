/*
 * Connects a native key library to the RSA helper. loadLibrary copies the library out of the app
 * assets into the app's files directory on first use, then loads it by absolute path. init passes
 * the two key strings held on JNICryptoAPI to XMediaCryptoR as key values.
 */
package com.alnora.crypto.api;

import android.content.Context;
import android.text.TextUtils;

import com.alnora.crypto.jni.JNICryptoAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XMediaCryptoJNI {
    private static String LIB_NAME = "libtmskey_jni.so";

    public static boolean init(Context context) {
        // Both strings are checked for emptiness first, so the two init calls after them only see
        // non-empty values and return true. The private key is stored before the public one.
        return !TextUtils.isEmpty(JNICryptoAPI.sRPriKey) && !TextUtils.isEmpty(JNICryptoAPI.sRPubKey) && XMediaCryptoR.initPrivateKeyValue(JNICryptoAPI.sRPriKey) && XMediaCryptoR.initPublicKeyValue(JNICryptoAPI.sRPubKey);
    }

    public static boolean loadLibrary(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + "/" + LIB_NAME;
        // Only existence is checked, so a file already present is loaded as it is, without
        // comparing it to the asset.
        if (!new File(path).exists()) {
            // Copy the library out of the assets before loading it.
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = context.getAssets().open(LIB_NAME);
                outputStream = new FileOutputStream(path);
                // Copies in 1 KB pieces until read returns -1 at the end of the asset.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                System.load(path);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partial copy keeps the next call from taking the exists branch and
                // loading a truncated library.
                new File(path).delete();
                return false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            System.load(path);
            return true;
        }
    }
}
