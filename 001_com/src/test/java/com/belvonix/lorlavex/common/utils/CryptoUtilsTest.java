/*
 * Checks that CryptoUtils.decrypt returns the encrypted text when given the same key. With another
 * key, decrypt may either throw or return other text, and the test accepts both.
 */
package com.belvonix.lorlavex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CryptoUtilsTest {

    @Test
    public void encryptedTextComesBackWithTheSameKey() throws Exception {
        String hex = CryptoUtils.encrypt("{\"responseCode\":\"0000\"}", "12345678");
        assertEquals("{\"responseCode\":\"0000\"}", CryptoUtils.decrypt(hex, "12345678"));
        // keys longer than 8 bytes use their first 8 bytes as key and IV
        assertEquals("abc", CryptoUtils.decrypt(CryptoUtils.encrypt("abc", "YOUR_DES_KEY"), "YOUR_DES_KEY"));
    }

    @Test
    public void anotherKeyDoesNotGiveThePlainText() throws Exception {
        String hex = CryptoUtils.encrypt("secret text", "12345678");
        String result;
        try {
            result = CryptoUtils.decrypt(hex, "87654321");
        } catch (Exception e) {
            // A thrown exception counts as a null result, so the test fails only if the wrong key
            // gives back the plain text.
            result = null;
        }
        assertNotEquals("secret text", result);
    }
}
