/*
 * Checks the download-complete path of the app update under Robolectric. After d.a, the test takes
 * the download id kept in the default preferences and marks that download successful in the shadow
 * DownloadManager. It then creates the apk file in DownloadPaths.getDownloadDir(), broadcasts
 * ACTION_DOWNLOAD_COMPLETE with that id, and expects an install intent to be started.
 */
package com.lanrator.appupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallReceiverTest {

    @Test
    public void finishedUpdateDownloadOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        d.a(app, "http://localhost/update.apk", "fixes", "lorlaVex_2.apk", 2);
        // -1 is returned when nothing is stored under this key.
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("update_tag_downnoad_id", -1);
        DownloadManager manager = DownloadHelper.getInstance(app).getDownloadManager();
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        new File(DownloadPaths.getDownloadDir(), "lorlaVex_2.apk").createNewFile();

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is expected as a content URI, not a file URI.
        assertEquals("content", install.getData().getScheme());
    }
}
