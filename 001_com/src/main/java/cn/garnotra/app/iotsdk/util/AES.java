package cn.garnotra.app.iotsdk.util;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) under the device key from the IoT settings, whose characters are the key
 * bytes (16, 24 or 32 of them). A failure gives null.
 */
public class AES {
    public static byte[] aesEncrypt(byte[] data, int len, String key) {
        return run(Cipher.ENCRYPT_MODE, Arrays.copyOf(data, len), key);
    }

    public static byte[] aesDecrypt(byte[] data, String key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
