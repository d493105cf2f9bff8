package com.alnora.crypto.api;

import android.util.Base64;

public class XMediaBASE64Util {

    // Line breaks ('\r' from loadRSAKey, '\n') are skipped by the decoder.
    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
