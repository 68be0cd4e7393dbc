package com.belvonix.lorlavex.core.log;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {

    @Test
    public void loggedLineLandsInTodaysFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogFileWriter.init(context);
        NoloLogger.debug("LogTest", "line for today");

        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File file = new File(dir, "NoloLogs/" + LogDateUtils.todayDate() + ".txt");
        String text = "";
        for (int i = 0; i < 50 && !text.contains("Debug/Nolo_LogTest: line for today"); i++) {
            Thread.sleep(100);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
        }
        assertTrue(text, text.contains("Debug/Nolo_LogTest: line for today"));
    }
}
