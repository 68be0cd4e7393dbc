package com.belvonix.gear;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.belvonix.gear.callback.GearCallback;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.data.gear.GearEvent;
import com.belvonix.lorlavex.data.gear.TaskPathBean;
import com.lzy.okgo.model.Progress;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Re-packs a downloaded game with the headset's signature files: the apk's entries are copied into
 * a new apk beside it and each file of the signature folder is added under assets/. Each stage is
 * posted as a GearEvent carrying the task's TaskPathBean in progress.extra2.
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
                boolean ok = repack(task, gearDir, progress);
                taskList.remove(task);
                if (ok) {
                    new File(task.apkPath).delete();
                    new File(task.zipPath).renameTo(new File(task.apkPath));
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
                out.putNextEntry(new ZipEntry(entry.getName()));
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

    private static void copy(InputStream in, ZipOutputStream out, byte[] buffer) throws java.io.IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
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
