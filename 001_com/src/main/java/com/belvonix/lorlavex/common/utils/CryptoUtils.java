/*
 * Encrypts and decrypts text with DES in CBC mode with PKCS5 padding, carrying the ciphertext as
 * lowercase hex. Encrypt and decrypt need the same key, whose first eight UTF-8 bytes serve as
 * both key and IV.
 */
package com.belvonix.lorlavex.common.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {


    public static String decrypt(String message, String key) throws Exception {

        byte[] bytesrc = hexToBytes(message);

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec uses only the first 8 bytes, so keys sharing those bytes act the same; a key
        // shorter than 8 bytes throws InvalidKeyException.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"), 0, 8);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        byte[] retByte = cipher.doFinal(bytesrc);
        // Decoded with the platform default charset, while encrypt encodes with UTF-8.
        return new String(retByte);
    }

    public static String encrypt(String source, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"), 0, 8);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        byte[] retByte = cipher.doFinal(source.getBytes("UTF-8"));
        return toHexString(retByte);
    }

    // 转换为hex
    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < b.length; ++i) {
            // Masking gives the unsigned value: byte -1 becomes 255, giving "ff"; byte 10 gives
            // "a", which is padded to "0a".
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() < 2)
                plainText = "0" + plainText;
            buffer.append(plainText);
        }
        return buffer.toString();
    }

    // 将hex转换成byte
    public static byte[] hexToBytes(String hex) {
        // An odd-length string loses its last character, and non-hex pairs throw
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
