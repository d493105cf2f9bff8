/*
 * Private byte helpers: an offset copy loop, and rounding a length up to a multiple of 16.
 */
package com.alnora.crypto.api;

public class XMediaCryptoA {
    private static void copyBytes(byte[] source, byte[] dest, int destOffset, int sourceOffset, int length) {
        for (int index = 0; index < length; index++) {
            dest[destOffset + index] = source[index + sourceOffset];
        }
    }

    // Rounds the size up to the next multiple of 16.
    private static int getASize(int size) {
        // Example: 20 leaves remainder 4, giving 16 + 16 = 32, while 32 stays 32.
        int remainder = size % 16;
        return (remainder == 0 ? 0 : 16) + (size - remainder);
    }
}
