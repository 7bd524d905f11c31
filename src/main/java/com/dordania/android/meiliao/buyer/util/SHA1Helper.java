package com.dordania.android.meiliao.buyer.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Pieces of the getToken signature: a nonce, a timestamp and the SHA-1 of the joined inputs.
 */
public class SHA1Helper {

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    /**
     * One generator is shared by all calls.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return 32 random hex characters
     */
    public static String genNonceStr() {
        // 16 bytes give 32 hex characters.
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    /**
     * @return the time in seconds
     */
    public static long genTimeStamp() {
        // For example, 1234567 ms gives 1234.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @return the SHA-1 of the UTF-8 text as 40 lower-case hex characters, null for null
     */
    public static String shaEncrypt(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return hex(md.digest(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1 and UTF-8, so these exceptions are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        char[] c = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            // High nibble first. The mask drops the sign a byte keeps when shifted: 0xAB is -85,
            // >> 4 gives -6, and & 0xf gives 0xa, so the byte becomes "ab".
            c[i * 2] = HEX[(b[i] >> 4) & 0xf];
            c[i * 2 + 1] = HEX[b[i] & 0xf];
        }
        return new String(c);
    }
}
