/*
 * Robolectric tests drive the feedback screen against a local StoreBackend that each test starts
 * and points ApiConfig at. Each test sets or clears the logged-in user through open, fills the
 * form, taps submit and then polls for the result dialog with waitForDialog, because the upload
 * completes away from the paused main looper. Outcomes are checked both on screen (the toast, the
 * dialog text and whether the activity finishes) and in the feedback the backend recorded.
 */
package com.belvonix.lorlavex.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belvonix.lorlavex.StoreTests.nextScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonix.lorlavex.StoreTests;
import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.login.LoginActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaiky.imagespickers.PickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;

import backend.StoreBackend;

/** The feedback form from the settings tab: its checks, images from the picker, the upload and its dialogs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackTest {
    /**
     * A fresh backend per test, started in setUp and stopped in tearDown; one test stops it early
     * so that submitting meets no server.
     */
    private StoreBackend backend;

    @Before
    public void setUp() throws Exception {
        StoreTests.newProcess(RuntimeEnvironment.getApplication());
        // The backend is started with 0 and its actual address is read back through baseUrl, so
        // the app's requests reach this instance.
        backend = StoreBackend.start(0);
        ApiConfig.setBaseUrl(backend.baseUrl());
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that has already stopped the backend itself.
        backend.stop();
    }

    /**
     * Login state is written to the shared AppInfoHolder before the activity is built, so the
     * screen sees it from creation; false sets userInfo to null, and true gives user id u1, which
     * the upload test later expects in the request.
     */
    private static FeedGameActivity open(boolean loggedIn) {
        AppInfoHolder holder = AppInfoHolder.getInstance(RuntimeEnvironment.getApplication());
        holder.userInfo = loggedIn ? new Gson().fromJson("{\"userid\":\"u1\"}", UserInfo.class) : null;
        org.robolectric.android.controller.ActivityController<FeedGameActivity> controller = Robolectric.buildActivity(FeedGameActivity.class);
        // The theme is applied before setup runs onCreate, where the layout is inflated with it.
        controller.get().setTheme(R.style.StoreTheme);
        return controller.setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // The main looper is paused, so work posted by the click runs only when the looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 300 rounds, each sleeping 20 ms of real time so the background request can progress
     * and advancing the paused looper by 100 ms, which is about 6 s of wall time and 30 s of
     * looper time before it fails with "no dialog".
     */
    private static AlertDialog waitForDialog() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) return dialog;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no dialog");
    }

    /** The view lies wholly inside the window, where a user can reach it. */
    private static void assertInWindow(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Holds when the view has height and its bottom edge (top y plus height) is no lower than
        // the decor view's height; for example, a 48 px view at y 1800 fits a 1920 px window but
        // not an 1800 px one.
        assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    private static File file(Activity activity, String name, long size) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength makes a file of exactly the given byte count without writing any content,
            // which is enough for size checks.
            out.setLength(size);
        }
        return file.getAbsoluteFile();
    }

    @Test
    public void formWithPickedImagesIsUploadedAndThanked() throws Exception {
        FeedGameActivity activity = open(true);
        assertEquals(activity.getString(R.string.feedback), ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.tv_feedback_content)).setText("The picture freezes");
        assertInWindow(activity, R.id.tv_feedback_email);
        assertInWindow(activity, R.id.btn2);
        click(activity.findViewById(R.id.btn2));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file(activity, "a.jpg", 1000).getPath());
        chosen.add(file(activity, "b.jpg", 2000).getPath());
        // 6 * 1024 * 1024 = 6,291,456 bytes; with three images picked, the request below is
        // expected to report a fileCount of only two.
        chosen.add(file(activity, "big.jpg", 6 * 1024 * 1024).getPath());
        // Hands the picker's result back to the activity under the "select_result" key, as the
        // picker screen would on returning.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        shadowOf(Looper.getMainLooper()).idle();
        // Once images are attached, the row of add buttons is hidden, and the tv1 view must still
        // fit in the window.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_feedbackButtons).getVisibility());
        assertInWindow(activity, R.id.tv1);

        click(activity.findViewById(R.id.title_submit));
        AlertDialog dialog = waitForDialog();
        assertEquals(activity.getString(R.string.app_info_142), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.submission_success_msg), shadowOf(dialog).getMessage().toString());
        JsonObject sent = backend.feedback().get(0);
        assertEquals("The picture freezes", sent.get("content").getAsString());
        assertEquals("not not not not", sent.get("contact").getAsString());
        assertEquals("u1", sent.get("userid").getAsString());
        assertEquals(2, sent.get("fileCount").getAsInt());
        // On success the positive button closes the feedback screen; on failure, in the last test,
        // the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyContentIsRefusedLongContentCutAndLoggedOutUserSentToLogin() throws Exception {
        FeedGameActivity activity = open(false);
        TextInputLayout content = activity.findViewById(R.id.til_feedbackContent);
        click(activity.findViewById(R.id.title_submit));
        // Empty content is rejected on the input layout itself, with no dialog and so no request.
        assertEquals(activity.getString(R.string.app_info_83), String.valueOf(content.getError()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        EditText text = activity.findViewById(R.id.tv_feedback_content);
        // Replacing the NULs of a 250-char array yields 250 'x' characters; the field keeps only
        // 200, and the counter then reads 0 of 200 left.
        text.setText(new String(new char[250]).replace('\0', 'x'));
        assertEquals(200, text.length());
        assertEquals("0/200", ((TextView) activity.findViewById(R.id.tvLeftNum)).getText().toString());
        assertNull(content.getError());
        click(activity.findViewById(R.id.title_submit));
        AlertDialog dialog = waitForDialog();
        assertEquals(activity.getString(R.string.app_info_39), shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // A logged-out submit shows a dialog whose confirm opens login, and the backend receives
        // nothing.
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        assertTrue(backend.feedback().isEmpty());
    }

    @Test
    public void unreachableBackendShowsTheFailureDialog() throws Exception {
        // Stopped before the screen opens, so the submit fails to connect.
        backend.stop();
        FeedGameActivity activity = open(true);
        ((EditText) activity.findViewById(R.id.tv_feedback_content)).setText("Crash on start");
        click(activity.findViewById(R.id.title_submit));
        AlertDialog dialog = waitForDialog();
        assertEquals(activity.getString(R.string.submission_failed_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!activity.isFinishing());
    }
}
