/*
 * Looks up the signing certificates of an installed package through PackageManager. It then hashes
 * a certificate's bytes with MessageDigest and returns the digest as a lowercase hex string.
 */
package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {

    /**
     * @param context     上下文对象
     * @param packageName 要获取签名信息的包名
     * @param type        摘要方式 MD5, SHA1
     */
    public static String getAppSignatureHash(Context context, String packageName, String type) {
        Signature[] signatures = getSignatures(context, packageName);
        if (signatures != null) {
            // Only the first signature is hashed, because both branches return on the first pass.
            // A type other than "SHA1" or "MD5", an empty array, or an unknown package yields
            // null.
            for (Signature signature : signatures) {
                if ("SHA1".equals(type)) {
                    return digestSignature(signature, "SHA1");
                } else if ("MD5".equals(type)) {
                    return digestSignature(signature, "MD5");
                }
            }
        }
        return null;
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        try {
            // An unknown package is caught as NameNotFoundException and results in null.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String digestSignature(Signature signature, String digest) {
        // Returned unchanged when the named algorithm is unavailable.
        String signCode = "error!";
        byte[] cert = signature.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(digest);
            if (md != null) {
                byte[] publicKey = md.digest(cert);
                StringBuilder hexString = new StringBuilder();
                for (byte publicKey1 : publicKey) {
                    // & binds before |, so ORing with 0x100 forces three hex digits and
                    // substring(1,3) keeps the last two, padded with zero. Byte 0x0A gives 0x10A,
                    // then "10a", then "0a". Byte -1 gives 0x1FF, then "1ff", then "ff".
                    String appendString = Integer.toHexString(0xFF & publicKey1 | 0x100).substring(1, 3);
                    hexString.append(appendString);
                }
                signCode = hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return signCode;
    }

}
