/*
 * Checks an app key against the signing certificate and package name of the running app. The SHA-1
 * of the first signature's certificate is turned into colon-separated hex and joined with the
 * package name. That string is hashed with MD5 21 times, and the key passes if it contains the
 * final hex string. Every failure along the way ends in false or a null fingerprint.
 */
package mlab.android.decode.hisi_ldy_decode.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AuthChecker {

    public static boolean verifyAppKey(Context ctx,String key){
        if(ctx == null || key == null) return false;

        // Null when the package info or the certificate can't be read, which makes the check fail
        // below.
        String sh1 = signatureSha1(ctx);
        String pkgName = ctx.getPackageName();
        Log.i("hisi-ldy-decode-wrapper-demo-auth","Auth: sha1:"+sh1+", pkg:"+pkgName);

        if(sh1 == null || pkgName == null) return false;

        // Lowercases the fingerprint and removes the colons and hyphens, so "AB:CD" becomes "abcd"
        // before the package name is added.
        String toVerify = sh1.toLowerCase().replace(":","").replace("-","");
        toVerify += pkgName;
        try{
            for (int i =0;i<21;i++){
                // Each round hashes the UTF-8 bytes of the previous round's 32-character lowercase
                // hex output.
                toVerify = md5Hex(toVerify.getBytes(Charset.forName("UTF-8")));
            }
        }catch (Exception e1){
            e1.printStackTrace();
            return false;
        }

        // A substring match, so the key may carry other text around the expected hash.
        boolean v = key.contains(toVerify);

        return v;
    }

    /**
     * Builds uppercase hex, two characters per byte, with a colon between bytes and none at the
     * end.
     */
    private static String toHexColon(byte[] buf)
    {
        StringBuilder sb = new StringBuilder(buf.length * 2);

        for (int i = 0; i < buf.length; i++)

        {

            // For a negative byte this gives eight digits: -100 becomes "ffffff9c", and the check
            // below keeps only "9c".
            String hexString = Integer.toHexString(buf[i]);

            int length = hexString.length();

            // A single digit gets a leading zero, so 10 gives "a" and then "0a".
            if (length == 1)

                hexString = "0" + hexString;

            if (length > 2)

                hexString = hexString.substring(length - 2, length);

            sb.append(hexString.toUpperCase());

            if (i < buf.length - 1)

                sb.append(':');

        }

        return sb.toString();
    }

    /**
     * Returns the 32 lowercase hex characters of the MD5 digest of the given bytes.
     */
    private static String md5Hex (byte[] percent) {
        final char[] DIGITS_LOWER =
                {'0', '1', '2', '3', '4', '5',
                        '6', '7', '8', '9', 'a', 'b',
                        'c', 'd', 'e', 'f'};

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(percent);
            byte[] digest = messageDigest.digest();
            char data[] = new char[32];
            for (int i = 0, j = 0; i < 16; i++) {
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // right nibble: 0xAB gives 0xFFFFFFAB, shifted and masked to 0xA, so 'a' comes
                // first and 'b' second.
                data[j++] = DIGITS_LOWER[((byte) (0x0F & (digest[i] >>> 4)))];
                data[j++] = DIGITS_LOWER[((byte) (0x0F & digest[i]))];

            }
            return new String(data);
        } catch (Throwable ex) {
            // Throws the caught exception as it is, checked or not, without wrapping it.
            throw rethrow(ex);
        }
    }

    private static String signatureSha1(Context ctx){
        PackageManager pm = ctx.getPackageManager();
        String pkg = ctx.getPackageName();
        PackageInfo pkgInfo = null;

        try {
            pkgInfo = pm.getPackageInfo(pkg,PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(pkgInfo == null) return null;

        // Only the first signature is used.
        byte[] signature = pkgInfo.signatures[0].toByteArray();
        ByteArrayInputStream is = new ByteArrayInputStream(signature) ;
        CertificateFactory cf = null;

        try{
            cf = CertificateFactory.getInstance("X509");
        }catch (CertificateException cexp){
            cexp.printStackTrace();
        }

        X509Certificate cert = null;

        try {
            cert = (X509Certificate) cf.generateCertificate(is);
        }catch (Exception exc){
            exc.printStackTrace();
        }

        String sha1 = null;

        try {
            sha1 = toHexColon(MessageDigest.getInstance("SHA1").digest(cert.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sha1;
    }

    /**
     * The cast to T is erased at runtime, so any Throwable leaves here without a checked
     * declaration; the return type lets callers write throw rethrow(ex).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T)ex;
    }

}
