/*
 * Resumes OkDownload tasks against a MockWebServer. pausedTask writes the first bytes of a
 * 5000-byte pattern to a file and saves a DownloadTask marked as paused at that size. run
 * registers a Finish listener, starts the task, and polls until onFinish hands back a file. Each
 * test queues one response, then checks the Range header the server recorded and the bytes on
 * disk.
 */
package com.lzy.okserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A download with part of its file on disk asks only for the rest, and the finished file is whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadResumeTest {
    private final MockWebServer server = new MockWebServer();
    private final byte[] content = new byte[5000];

    {
        // (byte) i wraps every 256, so index 300 holds 44; a block written at the wrong offset
        // changes the bytes being compared.
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
    }

    @After
    public void tearDown() throws Exception {
        // Frees the server's port after each test.
        server.shutdown();
    }

    private static class Finish extends DownloadListener {
        File file;

        Finish() {
            super("test");
        }

        public void onStart(Progress progress) {
        }

        public void onProgress(Progress progress) {
        }

        public void onError(Progress progress) {
        }

        public void onFinish(File file, Progress progress) {
            this.file = file;
        }

        public void onRemove(Progress progress) {
        }
    }

    private DownloadTask pausedTask(String tag, int onDisk) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        folder.mkdirs();
        File file = new File(folder, tag + ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes pattern bytes 0 to onDisk-1 (for example, 2000 bytes), which is exactly what
            // a download paused at that size would have on disk.
            out.write(content, 0, onDisk);
        }
        DownloadTask task = OkDownload.request(tag, "u1", "2", OkGo.get(server.url("/files/" + tag + ".apk").toString()));
        task.progress.filePath = file.getAbsolutePath();
        // Progress is set by hand to describe a paused download of onDisk bytes at this file, and
        // save returns the task for run to start.
        task.progress.currentSize = onDisk;
        task.progress.status = Progress.PAUSE;
        return task.save();
    }

    private static Finish run(DownloadTask task) throws InterruptedException {
        Finish finish = new Finish();
        task.register(finish).start();
        // Up to 500 rounds of 10 ms each, about 5 s in all, idling the main looper every round so
        // callbacks posted there run. If onFinish never arrives, file stays null and the test's
        // reads of it fail.
        for (int i = 0; i < 500 && finish.file == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return finish;
    }

    @Test
    public void resumesWithRangeAndAppendsThePartialAnswer() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(206)
                .setBody(new Buffer().write(Arrays.copyOfRange(content, 2000, 5000))));
        DownloadTask task = pausedTask("resume", 2000);

        Finish finish = run(task);

        RecordedRequest sent = server.takeRequest();
        assertEquals("bytes=2000-", sent.getHeader("Range"));
        assertEquals(Progress.FINISH, task.progress.status);
        assertEquals(5000, task.progress.totalSize);
        assertArrayEquals(content, Files.readAllBytes(finish.file.toPath()));
    }

    @Test
    public void aWholeAnswerToARangeRewritesTheFile() throws Exception {
        // A plain 200 with all 5000 bytes, even though the request starts at 3000. Appending would
        // leave 8000 bytes, so the byte comparison shows the file was rewritten from its start.
        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        DownloadTask task = pausedTask("whole", 3000);

        Finish finish = run(task);

        assertEquals("bytes=3000-", server.takeRequest().getHeader("Range"));
        assertTrue(finish.file.exists());
        assertArrayEquals(content, Files.readAllBytes(finish.file.toPath()));
        assertNull(task.progress.exception);
    }
}
