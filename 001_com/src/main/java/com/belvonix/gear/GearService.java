package com.belvonix.gear;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.android.apksig.ApkSigner;
import com.belvonix.gear.callback.GearCallback;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.data.gear.GearEvent;
import com.belvonix.lorlavex.data.gear.TaskPathBean;
import com.lzy.okgo.model.Progress;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Re-packs a downloaded game with the headset's signature files: the apk's entries are copied into
 * a new apk beside it and each file of the signature folder is added under assets/; the new apk is
 * then signed (JAR signing, SHA-256, then the APK signature schemes v2 and v3) with the store's own
 * key, made once and kept in the app's files, and takes the place of the download. Entries keep their
 * compression method, so stored ones stay stored. Each stage is posted as a GearEvent carrying the
 * task's TaskPathBean in progress.extra2.
 */
public class GearService extends Service {
    private static final String TAG = "GearService";
    public final List<TaskPathBean> taskList = Collections.synchronizedList(new ArrayList<TaskPathBean>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public class GearBinder extends Binder {
        public GearService getService() {
            return GearService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new GearBinder();
    }

    public void startTask(final File gearDir, final Progress progress, final GoodsInfo goodsInfo,
                          final Pair<String, ?> callback, boolean background) {
        final TaskPathBean task = new TaskPathBean();
        task.apkName = progress.fileName;
        task.apkPath = progress.filePath;
        task.zipPath = progress.filePath + ".gear";
        task.gearAuthPath = gearDir.getAbsolutePath();
        task.isBackground = background;
        if (taskList.contains(task)) {
            return;
        }
        taskList.add(task);
        progress.extra2 = task;
        final GearCallback gearCallback = callback != null && callback.second instanceof GearCallback
                ? (GearCallback) callback.second : null;
        report(gearCallback, goodsInfo, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = repack(task, gearDir, progress) && sign(task)
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || signV2(task));
                taskList.remove(task);
                new File(task.zipPath).delete();
                if (ok) {
                    new File(task.apkPath).delete();
                    new File(task.signedPath).renameTo(new File(task.apkPath));
                    post(GearEvent.EVENT_SIGNED_SUCESS, task, progress);
                }
                report(gearCallback, goodsInfo, ok ? 100 : -100);
            }
        });
    }

    private boolean repack(TaskPathBean task, File gearDir, Progress progress) {
        byte[] buffer = new byte[8192];
        try (ZipFile apk = new ZipFile(task.apkPath);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(task.zipPath))) {
            post(GearEvent.EVENT_UNZIP_SUCESS, task, progress);
            for (ZipEntry entry : Collections.list(apk.entries())) {
                if (entry.getName().startsWith("META-INF/") || entry.getName().startsWith("assets/oculussig_")) {
                    continue;
                }
                out.putNextEntry(copyOf(entry));
                try (InputStream in = apk.getInputStream(entry)) {
                    copy(in, out, buffer);
                }
                out.closeEntry();
            }
            File[] signatures = gearDir.listFiles();
            if (signatures != null) {
                for (File signature : signatures) {
                    out.putNextEntry(new ZipEntry("assets/" + signature.getName()));
                    try (InputStream in = new FileInputStream(signature)) {
                        copy(in, out, buffer);
                    }
                    out.closeEntry();
                }
            }
            post(GearEvent.EVENT_COPY_SUCESS, task, progress);
        } catch (Exception e) {
            Log.e(TAG, "repack " + task.apkPath, e);
            new File(task.zipPath).delete();
            return false;
        }
        post(GearEvent.EVENT_ZIP_SUCESS, task, progress);
        return true;
    }

    /** The entry under its name and method: a stored entry (resources.arsc) stays stored. */
    private static ZipEntry copyOf(ZipEntry entry) {
        ZipEntry copy = new ZipEntry(entry);
        copy.setCompressedSize(-1);
        return copy;
    }

    private static void copy(InputStream in, java.io.OutputStream out, byte[] buffer) throws java.io.IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static final String CREATED_BY = "Created-By: 1.0 (Android)\r\n";
    private static final byte[] NULL = CryptoUtils.hexToBytes("0500");
    private static final byte[] SHA256 = der(0x30, CryptoUtils.hexToBytes("0609608648016503040201"), NULL);
    private static final byte[] RSA = der(0x30, CryptoUtils.hexToBytes("06092a864886f70d010101"), NULL);
    private static final byte[] SHA256_RSA = der(0x30, CryptoUtils.hexToBytes("06092a864886f70d01010b"), NULL);
    private static final byte[] OID_DATA = CryptoUtils.hexToBytes("06092a864886f70d010701");
    private static final byte[] OID_SIGNED_DATA = CryptoUtils.hexToBytes("06092a864886f70d010702");
    private static final byte[] OID_COMMON_NAME = CryptoUtils.hexToBytes("0603550403");

    /** Signs the re-packed apk: META-INF/MANIFEST.MF, CERT.SF and CERT.RSA first, then the entries. */
    private boolean sign(TaskPathBean task) {
        task.unSignedPath = task.zipPath;
        task.signedPath = task.apkPath + ".signed";
        byte[] buffer = new byte[8192];
        try (ZipFile apk = new ZipFile(task.unSignedPath);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(task.signedPath))) {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            StringBuilder manifest = new StringBuilder("Manifest-Version: 1.0\r\n" + CREATED_BY + "\r\n");
            StringBuilder sections = new StringBuilder();
            List<? extends ZipEntry> entries = Collections.list(apk.entries());
            for (ZipEntry entry : entries) {
                if (entry.isDirectory()) {
                    continue;
                }
                try (InputStream in = new java.security.DigestInputStream(apk.getInputStream(entry), sha)) {
                    while (in.read(buffer) != -1) {
                    }
                }
                String section = line("Name: " + entry.getName()) + line("SHA-256-Digest: " + base64(sha.digest())) + "\r\n";
                manifest.append(section);
                sections.append(line("Name: " + entry.getName()))
                        .append(line("SHA-256-Digest: " + base64(sha.digest(section.getBytes("UTF-8"))))).append("\r\n");
            }
            byte[] mf = manifest.toString().getBytes("UTF-8");
            byte[] sf = ("Signature-Version: 1.0\r\n" + CREATED_BY + "SHA-256-Digest-Manifest: " + base64(sha.digest(mf))
                    + "\r\n\r\n" + sections).getBytes("UTF-8");
            KeyStore.PrivateKeyEntry key = signingKey();
            X509Certificate cert = (X509Certificate) key.getCertificate();
            byte[] signerInfo = der(0x30, der(0x02, new byte[]{1}),
                    der(0x30, cert.getIssuerX500Principal().getEncoded(), der(0x02, cert.getSerialNumber().toByteArray())),
                    SHA256, RSA, der(0x04, rsaSign(key.getPrivateKey(), sf)));
            byte[] signedData = der(0x30, der(0x02, new byte[]{1}), der(0x31, SHA256),
                    der(0x30, OID_DATA), der(0xa0, cert.getEncoded()), der(0x31, signerInfo));
            put(out, "META-INF/MANIFEST.MF", mf);
            put(out, "META-INF/CERT.SF", sf);
            put(out, "META-INF/CERT.RSA", der(0x30, OID_SIGNED_DATA, der(0xa0, signedData)));
            for (ZipEntry entry : entries) {
                out.putNextEntry(copyOf(entry));
                try (InputStream in = apk.getInputStream(entry)) {
                    copy(in, out, buffer);
                }
                out.closeEntry();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "sign " + task.unSignedPath, e);
            new File(task.signedPath).delete();
            return false;
        }
    }

    /**
     * Adds the APK signature scheme v2 and v3 blocks (read from Android 7.0, 24, on) with the same
     * key, keeping the JAR signature that sign wrote, and aligns the stored entries. It runs from
     * Android 11 (30) on, where a game built for that platform installs only with these blocks;
     * older platforms install it with the JAR signature.
     */
    private boolean signV2(TaskPathBean task) {
        File signed = new File(task.signedPath + ".v2");
        try {
            KeyStore.PrivateKeyEntry key = signingKey();
            new ApkSigner.Builder(Collections.singletonList(new ApkSigner.SignerConfig.Builder("gear", key.getPrivateKey(),
                    Collections.singletonList((X509Certificate) key.getCertificate())).build()))
                    .setV1SigningEnabled(false).setOtherSignersSignaturesPreserved(true).setMinSdkVersion(24)
                    .setInputApk(new File(task.signedPath)).setOutputApk(signed).build().sign();
            return signed.renameTo(new File(task.signedPath));
        } catch (Exception e) {
            Log.e(TAG, "sign v2 " + task.signedPath, e);
            signed.delete();
            new File(task.signedPath).delete();
            return false;
        }
    }

    /** The store's signing key with its self-signed certificate; made on first use. */
    private KeyStore.PrivateKeyEntry signingKey() throws Exception {
        File file = new File(getFilesDir(), "gear.p12");
        char[] password = "gear".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, password);
            }
        } else {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            byte[] name = der(0x30, der(0x31, der(0x30, OID_COMMON_NAME, der(0x0c, "Gear".getBytes("UTF-8")))));
            SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            long now = System.currentTimeMillis();
            byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[]{2})), der(0x02, BigInteger.valueOf(now).toByteArray()), SHA256_RSA,
                    name, der(0x30, der(0x17, utc.format(new Date(now)).getBytes("US-ASCII")),
                            der(0x17, utc.format(new Date(now + 20L * 365 * 24 * 3600 * 1000)).getBytes("US-ASCII"))),
                    name, pair.getPublic().getEncoded());
            byte[] signed = rsaSign(pair.getPrivate(), tbs);
            byte[] bits = new byte[signed.length + 1];
            System.arraycopy(signed, 0, bits, 1, signed.length);
            Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new java.io.ByteArrayInputStream(der(0x30, tbs, SHA256_RSA, der(0x03, bits))));
            store.load(null, null);
            store.setKeyEntry("gear", pair.getPrivate(), password, new Certificate[]{cert});
            try (FileOutputStream out = new FileOutputStream(file)) {
                store.store(out, password);
            }
        }
        return (KeyStore.PrivateKeyEntry) store.getEntry("gear", new KeyStore.PasswordProtection(password));
    }

    private static byte[] rsaSign(java.security.PrivateKey key, byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    private static void put(ZipOutputStream out, String name, byte[] data) throws java.io.IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    /** A manifest line, folded at 72 bytes as JAR manifests require. */
    private static String line(String text) {
        StringBuilder folded = new StringBuilder(text);
        for (int at = 70; at < folded.length(); at += 72) {
            folded.insert(at, "\r\n ");
        }
        return folded.append("\r\n").toString();
    }

    private static String base64(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /** One DER element: tag, length, then the parts. */
    private static byte[] der(int tag, byte[]... parts) {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(tag);
        int length = body.size();
        if (length < 128) {
            out.write(length);
        } else {
            int bytes = length > 0xffff ? 3 : length > 0xff ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >> (8 * i));
            }
        }
        out.write(body.toByteArray(), 0, length);
        return out.toByteArray();
    }

    private void post(int stage, TaskPathBean task, Progress progress) {
        task.stage = stage;
        EventBus.getDefault().post(new GearEvent(stage, progress));
    }

    private void report(final GearCallback callback, final GoodsInfo goodsInfo, final int code) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onGearStart(100, goodsInfo);
                } else {
                    callback.onZipResult(code, goodsInfo);
                    callback.onGearDone(code, goodsInfo);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }
}
