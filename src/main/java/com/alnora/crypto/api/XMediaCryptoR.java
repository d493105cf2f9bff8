/*
 * Encrypts and decrypts strings and files with RSA in PKCS#1 v1.5 mode. Key material lives in
 * static fields that the init methods set and that getPrivateKey or getPublicKey parse afresh on
 * every call. Plaintext goes in 100-byte blocks and comes out as 128-byte ciphertext blocks, the
 * modulus size of a 1024-bit key. Files of at most 10000 bytes are encrypted whole; longer ones
 * have only their first and last 50 blocks encrypted, with the bytes between copied unchanged, and
 * decryptFile reverses the same layout. The static state is shared by all callers without locking.
 */
package com.alnora.crypto.api;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class XMediaCryptoR {
    private static final int DEFAULT_BYTE_SIZE = 1024;
    /**
     * Ciphertext block length read per decryption step, matching the modulus size of a 1024-bit
     * key.
     */
    private static final int DEFAULT_DE_CHUNK_SIZE = 128;
    /**
     * Plaintext block length, below the 117-byte PKCS#1 v1.5 limit of a 1024-bit key, so each
     * block fits one RSA operation.
     */
    private static final int DEFAULT_EN_CHUNK_SIZE = 100;
    /**
     * 100 ciphertext blocks of 128 bytes: the encrypted head and tail of a large file, 50 blocks
     * each.
     */
    private static final int DE_CHUNK_LENGTH_LIMIT = 12800;
    private static final int END_BYTE_LENGTH = 5000;
    /**
     * 100 plaintext blocks of 100 bytes; files longer than this get the head-and-tail layout.
     */
    private static final int EN_CHUNK_LENGTH_LIMIT = 10000;
    private static final int HEAD_BYTE_LENGTH = 5000;
    /**
     * Key sources: a non-null file wins over the string value, and each init method clears the
     * other source of the same key.
     */
    private static File sPrivateKeyFile = null;
    private static File sPublicKeyFile = null;
    private static String sPrivateKeyValue = "";
    private static String sPublicKeyValue = "";

    public static class RSAKeyInfo {
        public File mPriKeyFile;
        public String mPriKeyValue;
        public File mPubKeyFile;
        public String mPubKeyValue;
    }

    /**
     * Returns a new holder filled with the current key sources, so later init calls don't change
     * it; only references are copied.
     */
    public static RSAKeyInfo checkRSAKey() {
        RSAKeyInfo info = new RSAKeyInfo();
        info.mPriKeyFile = sPrivateKeyFile;
        info.mPubKeyFile = sPublicKeyFile;
        info.mPriKeyValue = sPrivateKeyValue;
        info.mPubKeyValue = sPublicKeyValue;
        return info;
    }

    /**
     * A null block gives null; each call is a complete doFinal, which resets the cipher for the
     * next block.
     */
    private static byte[] decrypt(byte[] data, Cipher cipher) throws Exception {
        if (data != null) {
            return cipher.doFinal(data);
        }
        return null;
    }

    /**
     * The output is sized to whole 128-byte blocks, but each block decrypts to fewer bytes, so the
     * unused tail stays zero and decryptString drops it. Example: 256 bytes give two doFinal calls
     * of 128 bytes into a 256-byte array. The last call takes every remaining byte.
     */
    private static byte[] decryptChunk(byte[] data, Cipher cipher) throws Exception {
        int outputOffset = 0;
        byte[] output = new byte[((data.length / DEFAULT_DE_CHUNK_SIZE) * DEFAULT_DE_CHUNK_SIZE)];
        int chunkCount = data.length / DEFAULT_DE_CHUNK_SIZE;
        int chunk = 0;
        int inputOffset = 0;
        while (chunk < chunkCount) {
            if (chunk >= chunkCount - 1) {
                outputOffset += cipher.doFinal(data, inputOffset, data.length - inputOffset, output, outputOffset);
            } else {
                outputOffset += cipher.doFinal(data, inputOffset, DEFAULT_DE_CHUNK_SIZE, output, outputOffset);
                inputOffset += DEFAULT_DE_CHUNK_SIZE;
            }
            chunk++;
        }
        return output;
    }

    /**
     * Returns false, touching neither file, when no private key is set. Sources over 12800 bytes
     * are read as 50 encrypted blocks at each end around plain bytes; smaller ones are all blocks,
     * and originalLength is used only for that layout.
     */
    public static boolean decryptFile(File source, File target, int originalLength) throws Exception {
        RSAPrivateKey privateKey = getPrivateKey();
        if (privateKey != null) {
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] block = new byte[DEFAULT_DE_CHUNK_SIZE];
            // The target is opened in append mode below, so an old file must go first or its bytes
            // would stay in front of the new output.
            if (target.exists()) {
                target.delete();
            }
            FileInputStream fileInputStream = new FileInputStream(source);
            FileOutputStream fileOutputStream = new FileOutputStream(target, true);
            // available() is taken as the whole encrypted length, which the middle-length
            // arithmetic below relies on.
            int available = fileInputStream.available();
            int tailCount = 0;
            if (available > DE_CHUNK_LENGTH_LIMIT) {
                // Large files: up to 50 encrypted blocks at the head and tail, plain bytes in between.
                int headCount = 0;
                chunks:
                while (true) {
                    int headIndex = headCount;
                    if (50 == headIndex || fileInputStream.read(block) == -1) {
                        // Example: an encrypted length of 14800 leaves 2000 plain bytes, copied as
                        // one 1024-byte buffer and a 976-byte remainder before the 50 tail blocks.
                        int middleLength = available - DE_CHUNK_LENGTH_LIMIT;
                        int remainder = middleLength % DEFAULT_BYTE_SIZE;
                        byte[] buffer = new byte[DEFAULT_BYTE_SIZE];
                        int middleCount = 0;
                        while (true) {
                            int middleBlocks = middleLength / DEFAULT_BYTE_SIZE;
                            int middleIndex = middleCount;
                            middleCount = middleIndex + 1;
                            // Short-circuit: once all full buffers are copied the read is skipped,
                            // and only the remainder is read and written.
                            if (middleBlocks == middleIndex || fileInputStream.read(buffer) == -1) {
                                fileInputStream.read(buffer, 0, remainder);
                                fileOutputStream.write(buffer, 0, remainder);
                                while (true) {
                                    int tailIndex = tailCount;
                                    tailCount = tailIndex + 1;
                                    if (50 == tailIndex || fileInputStream.read(block) == -1) {
                                        // Leaves every nested loop at once, after 50 tail blocks
                                        // or at end of input.
                                        break chunks;
                                    }
                                    fileOutputStream.write(decrypt(block, instance), 0, DEFAULT_EN_CHUNK_SIZE);
                                }
                            } else {
                                fileOutputStream.write(buffer, 0, buffer.length);
                            }
                        }
                    } else {
                        // Each block held exactly 100 plaintext bytes on the encrypting side, so
                        // exactly 100 decrypted bytes are kept.
                        fileOutputStream.write(decrypt(block, instance), 0, DEFAULT_EN_CHUNK_SIZE);
                        headCount = headIndex + 1;
                    }
                }
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while (fileInputStream.read(block) != -1) {
                    byteArrayOutputStream.write(decrypt(block, instance));
                }
                // encryptFile fills the last block to 100 bytes, so the decrypted total is a
                // multiple of 100 and is cut here. Example: a 250-byte original becomes three
                // blocks (384 bytes), which decrypt to 300 bytes of which 250 are written. An
                // originalLength above the total makes write throw IndexOutOfBoundsException.
                fileOutputStream.write(byteArrayOutputStream.toByteArray(), 0, originalLength);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        }
        return false;
    }

    /**
     * Returns null when data is null or no private key is set. Inputs under 256 bytes are
     * decrypted in one doFinal; longer ones go block by block through decryptChunk.
     */
    public static String decryptString(byte[] data) throws Exception {
        if (data != null) {
            RSAPrivateKey privateKey = getPrivateKey();
            if (privateKey != null) {
                Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                instance.init(Cipher.DECRYPT_MODE, privateKey);
                byte[] decrypted = data.length / DEFAULT_DE_CHUNK_SIZE <= 1 ? instance.doFinal(data) : decryptChunk(data, instance);
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                int length = decrypted.length;
                int i = 0;
                while (i < length) {
                    // Dropping every zero byte removes the zero fill left by decryptChunk, but
                    // also any zero bytes that were in the original text.
                    if (decrypted[i] != 0) {
                        result.write(decrypted[i]);
                    }
                    i++;
                }
                // Decodes with the platform default charset, the same one encryptString uses
                // through getBytes().
                return result.toString();
            }
        }
        return null;
    }

    private static byte[] encrypt(byte[] data, Cipher cipher) throws Exception {
        if (data != null) {
            return cipher.doFinal(data);
        }
        return null;
    }

    /**
     * Returns false when no public key is set. The target is truncated, and in the large layout
     * the output is the source length plus 2800, because 100 blocks grow from 100 to 128 bytes
     * each.
     */
    public static boolean encryptFile(File source, File target) throws Exception {
        RSAPublicKey publicKey = getPublicKey();
        if (publicKey != null) {
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.ENCRYPT_MODE, publicKey);
            FileInputStream fileInputStream = new FileInputStream(source);
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            byte[] block = new byte[DEFAULT_EN_CHUNK_SIZE];
            int available = fileInputStream.available();
            int tailCount = 0;
            // Example: a 12000-byte source encrypts 5000 head bytes to 6400, copies 2000 middle
            // bytes, then encrypts 5000 tail bytes to 6400, for 14800 bytes.
            if (available > EN_CHUNK_LENGTH_LIMIT) {
                // Large files: up to 50 blocks at the head and tail are encrypted, the bytes in between are copied.
                int headCount = 0;
                chunks:
                while (true) {
                    int headIndex = headCount;
                    if (50 == headIndex || fileInputStream.read(block) == -1) {
                        // Subtracting the threshold leaves exactly 5000 bytes, 50 full blocks, for
                        // the tail, so no block in this layout is partial.
                        int middleLength = available - EN_CHUNK_LENGTH_LIMIT;
                        int remainder = middleLength % DEFAULT_BYTE_SIZE;
                        byte[] buffer = new byte[DEFAULT_BYTE_SIZE];
                        int middleCount = 0;
                        while (true) {
                            int middleBlocks = middleLength / DEFAULT_BYTE_SIZE;
                            int middleIndex = middleCount;
                            middleCount = middleIndex + 1;
                            if (middleBlocks == middleIndex || fileInputStream.read(buffer) == -1) {
                                fileInputStream.read(buffer, 0, remainder);
                                fileOutputStream.write(buffer, 0, remainder);
                                while (true) {
                                    int tailIndex = tailCount;
                                    tailCount = tailIndex + 1;
                                    if (50 == tailIndex || fileInputStream.read(block) == -1) {
                                        break chunks;
                                    }
                                    byte[] encrypted = encrypt(block, instance);
                                    fileOutputStream.write(encrypted, 0, encrypted.length);
                                }
                            } else {
                                fileOutputStream.write(buffer, 0, buffer.length);
                            }
                        }
                    } else {
                        byte[] encrypted = encrypt(block, instance);
                        fileOutputStream.write(encrypted, 0, encrypted.length);
                        headCount = headIndex + 1;
                    }
                }
            } else {
                // The block array is reused, so a short final read leaves earlier bytes after the
                // new ones and every encrypted block still carries 100 plaintext bytes;
                // decryptFile trims them with originalLength. An empty source gives an empty
                // target.
                while (fileInputStream.read(block) != -1) {
                    byte[] encrypted = encrypt(block, instance);
                    fileOutputStream.write(encrypted, 0, encrypted.length);
                }
            }
            fileInputStream.close();
            fileOutputStream.close();
            return true;
        }
        return false;
    }

    /**
     * Returns null when no public key is set. Text is encoded with the platform default charset;
     * up to 100 bytes give one 128-byte block, and longer text gives one block per full 100 bytes
     * plus one for the rest.
     */
    public static byte[] encryptString(String text) throws Exception {
        RSAPublicKey publicKey = getPublicKey();
        if (publicKey != null) {
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] bytes = text.getBytes();
            int blockCount = bytes.length / DEFAULT_EN_CHUNK_SIZE;
            int remainder = bytes.length % DEFAULT_EN_CHUNK_SIZE;
            byte[] block = new byte[DEFAULT_EN_CHUNK_SIZE];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (bytes.length <= DEFAULT_EN_CHUNK_SIZE) {
                return encrypt(text.getBytes(), instance);
            }
            for (int i = 0; i < blockCount; i++) {
                for (int j = 0; j < DEFAULT_EN_CHUNK_SIZE; j++) {
                    block[j] = bytes[(i * DEFAULT_EN_CHUNK_SIZE) + j];
                }
                byte[] encrypted = encrypt(block, instance);
                byteArrayOutputStream.write(encrypted, 0, encrypted.length);
            }
            // Unlike in files, the rest block holds only the leftover bytes. It is encrypted even
            // when empty: a 200-byte text gives two full blocks plus an empty one, 384 bytes in
            // all, and the empty block decrypts to nothing.
            byte[] lastBlock = new byte[remainder];
            for (int i = 0; i < remainder; i++) {
                lastBlock[i] = bytes[(blockCount * DEFAULT_EN_CHUNK_SIZE) + i];
            }
            byte[] lastEncrypted = encrypt(lastBlock, instance);
            byteArrayOutputStream.write(lastEncrypted, 0, lastEncrypted.length);
            return byteArrayOutputStream.toByteArray();
        }
        return null;
    }

    /**
     * When a file is set it is read and parsed on every call; otherwise the stored string is
     * Base64-decoded into a PKCS#8 private key. A malformed key surfaces as an exception in the
     * calling method.
     */
    private static RSAPrivateKey getPrivateKey() throws Exception {
        if (sPrivateKeyFile != null || !sPrivateKeyValue.isEmpty()) {
            return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(XMediaBASE64Util.decode(sPrivateKeyFile == null ? sPrivateKeyValue : loadRSAKey(sPrivateKeyFile))));
        }
        return null;
    }

    /**
     * Same as getPrivateKey, but the decoded bytes are read as an X.509 SubjectPublicKeyInfo
     * public key.
     */
    private static RSAPublicKey getPublicKey() throws Exception {
        if (sPublicKeyFile != null || !sPublicKeyValue.isEmpty()) {
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(XMediaBASE64Util.decode(sPublicKeyFile == null ? sPublicKeyValue : loadRSAKey(sPublicKeyFile))));
        }
        return null;
    }

    /**
     * Only checks that the file exists; its content is parsed later, on each key use. Setting the
     * file clears any string value.
     */
    public static boolean initPrivateKeyFile(File file) {
        if (!file.exists()) {
            return false;
        }
        sPrivateKeyFile = file;
        sPrivateKeyValue = "";
        return true;
    }

    /**
     * Null or empty strings are refused and leave the current key untouched; an accepted string
     * replaces any key file.
     */
    public static boolean initPrivateKeyValue(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        sPrivateKeyValue = str;
        sPrivateKeyFile = null;
        return true;
    }

    /**
     * Mirrors initPrivateKeyFile for the public key.
     */
    public static boolean initPublicKeyFile(File file) {
        if (!file.exists()) {
            return false;
        }
        sPublicKeyFile = file;
        sPublicKeyValue = "";
        return true;
    }

    public static boolean initPublicKeyValue(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        sPublicKeyValue = str;
        sPublicKeyFile = null;
        return true;
    }

    // Reads a PEM key file, skipping the "-----" header and footer lines.
    private static String loadRSAKey(File file) throws Exception {
        InputStream inputStream = new FileInputStream(file);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
                break;
            } else if (line.charAt(0) != '-') {
                sb.append(line);
                sb.append('\r');
            }
        }
        inputStream.close();
        bufferedReader.close();
        return sb.toString();
    }
}
