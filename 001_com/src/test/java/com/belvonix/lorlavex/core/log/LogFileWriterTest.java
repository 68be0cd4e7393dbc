/*
 * Checks through Robolectric that a line logged after the log writer starts ends up in a text file
 * named after today's date. The file is read from the writer's private static field by reflection,
 * because the test has no other way to get it.
 */
package com.belvonix.lorlavex.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {

    @Test
    public void loggedLineLandsInTodaysFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogFileWriter.init(context);
        NoloLogger.debug("LogTest", "line for today");

        // the writer keeps the file of the first start in this process
        File file = ReflectionHelpers.getStaticField(LogFileWriter.class, "logFile");
        // The file name is today's date from LogDateUtils followed by ".txt", so the test also
        // fails if the writer kept a file from another day.
        assertEquals(LogDateUtils.todayDate() + ".txt", file.getName());
        String text = "";
        // The line may reach the file only after the logging call has returned. The file is
        // therefore re-read every 100 ms for up to 50 tries, about five seconds, and a file that
        // does not exist yet reads as empty text.
        for (int i = 0; i < 50 && !text.contains("Debug/Nolo_LogTest: line for today"); i++) {
            Thread.sleep(100);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
        }
        assertTrue(text, text.contains("Debug/Nolo_LogTest: line for today"));
    }
}
