/*
 * Decrypts a hex-encoded string with AES, using the raw bytes of a key string as the secret key
 * and the provider's default transformation for "AES".
 */
package com.lordavia.core.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private static byte[] decryptBytes(final byte[] keyBytes, final byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        final SecretKey secureKey = new SecretKeySpec(keyBytes, "AES");
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secureKey);
        return cipher.doFinal(data);
    }

    public static String decrypt(final String key, final String data) throws InvalidKeyException, NoSuchAlgorithmException,  BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // key.getBytes uses the platform charset, so the key must encode to 16, 24 or 32 bytes, or
        // init throws InvalidKeyException.
        final byte[] signedBytes = decryptBytes(key.getBytes(), hexToBytes(data));
        return signedBytes == null ? null : new String(signedBytes);
    }

    /**
     * Two hex digits make one byte, and an odd trailing digit is ignored. Values above 7f wrap:
     * "ff" gives 255 and then -1. Non-hex characters throw NumberFormatException.
     */
    private static byte[] hexToBytes(final String s) {
        final int len = s.length() / 2;
        final byte[] bytes = new byte[len];
        for (int index = 0; index < len; ++index)
            bytes[index] = Integer.valueOf(s.substring(index * 2, index * 2 + 2), 16).byteValue();
        return bytes;
    }
}
