/*
 * Robolectric tests of the splash and headset-choice screens against a StoreBackend started for
 * each test. In PAUSED looper mode, work runs only when the looper is idled, so results are
 * awaited with StoreTests.waitFor. Each test first saves state through the holder, then calls
 * newProcess so the screen starts from what was saved. It then checks the next started intent,
 * preferences, toasts and the backend's stored device. Backend state is read over HTTP by
 * userDevice, and tearDown stops the backend.
 */
package com.belvonix.lorlavex;

import static com.belvonix.lorlavex.StoreTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.main.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.timmy.tdialog.TDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.StoreBackend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The splash (country, auto-login, version, picture, no-network dialog, routing) and the headset choice. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashGlassTest {
    /**
     * Set by startBackend in each test and stopped in tearDown. It stays null for a test that
     * never starts one.
     */
    private StoreBackend backend;
    private Context app;
    /**
     * Replaced on every newProcess, so the tests always read the field again rather than keep an
     * older holder.
     */
    private AppInfoHolder holder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted before any activity is built, so code that checks it finds it
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every test starts with its own fresh holder.
        newProcess();
    }

    /** Forgets the state in memory, as a new start of the app does; what was saved stays. */
    private void newProcess() throws Exception {
        holder = StoreTests.newProcess(app);
    }

    @After
    public void tearDown() {
        // The backend.seed system property is cleared so it does not carry into the next test.
        System.clearProperty("backend.seed");
        if (backend != null) backend.stop();
    }

    /**
     * change edits the seed JSON before the backend starts, as the lambdas on countries and
     * devices show. An empty lambda keeps the seed as it is.
     */
    private void startBackend(java.util.function.Consumer<JsonObject> change) throws Exception {
        backend = StoreTests.startBackend(change);
    }

    /**
     * Waits until the activity has started another one and returns that intent, which
     * getNextStartedActivity removes from the queue. Returns null if waitFor gives up.
     */
    private static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The seeded user, logged in on an earlier run with the given saved password. */
    private void loggedInEarlier(String password) {
        // The userid u1 is the same user that userDevice queries on the backend.
        holder.setUserInfo(new Gson().fromJson("{\"userid\":\"u1\",\"username\":\"demo@example.com\"}", UserInfo.class), null);
        // The saved password is what the splash uses to log in again after newProcess.
        holder.savePassword(password);
    }

    @Test
    public void splashLooksUpCountryLogsInAgainSavesPictureAndOpensHome() throws Exception {
        startBackend(seed -> { });
        loggedInEarlier("demo1234");
        // The headset is saved only locally, and the first run is expected to copy it to the
        // backend for u1.
        holder.saveDevice("d2", "2", "");
        newProcess();
        // Deleting the picture first means its existence later shows that this splash run wrote
        // it.
        new File(SplashActivity.SPLASH_IMAGE_PATH).delete();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The user had no country saved, so en_US here comes from the backend's country lookup.
        assertEquals("en_US", PreferenceUtils.getPreference(app, "LANGUAGE", ""));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_info_57)));
        assertTrue(holder.isLoggedIn());
        assertEquals("1.0", holder.appInfo.getVersionname());
        assertTrue(((TextView) splash.findViewById(R.id.version)).getText().toString().startsWith(app.getString(R.string.app_name)));
        assertTrue("the splash picture is kept for the next start",
                waitFor(() -> new File(SplashActivity.SPLASH_IMAGE_PATH).exists()));
        assertTrue("the user had no headset: the local one is saved for them", waitFor(() -> userDevice().contains("\"deviceid\":\"d2\"")));

        // On the second run the local headset is changed to d3. The preference going back to d2
        // shows that the backend's headset wins over the local one.
        holder.saveDevice("d3", "2", "");
        newProcess();
        nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue("the user's headset is restored", waitFor(() -> "d2".equals(PreferenceUtils.getPreference(app, "ELECTED_DEVICES_ID", ""))));
    }

    /** The headset the backend keeps for the seeded user. */
    private String userDevice() {
        // POSTs the userid and returns the raw response body for substring checks.
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "/device/queryUserDevice")
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"userid\":\"u1\"}")).build())
                    .execute().body().string();
        } catch (java.io.IOException e) {
            // IOException is rethrown unchecked, so callers such as the waitFor lambda need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void splashWithoutLanguageFromTheBackendQuits() throws Exception {
        // Removes the language field from every country in the seed, leaving the country lookup
        // without one.
        startBackend(seed -> seed.getAsJsonArray("countries").forEach(c -> c.getAsJsonObject().remove("language")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(waitFor(splash::isFinishing));
        assertEquals(app.getString(R.string.app_info_119), ShadowToast.getTextOfLatestToast());
        // No activity was started, so the splash quit rather than routing anywhere.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void autoLoginWithAChangedPasswordForgetsIt() throws Exception {
        startBackend(seed -> { });
        // demo1234 logs in successfully in the first test, so this saved password is refused by
        // the backend.
        loggedInEarlier("old-password");
        holder.saveCountryInfo("en_US", "US", "1", "usd");
        newProcess();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(splash);

        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_info_55)));
        assertFalse(holder.isLoggedIn());
        // A refused auto-login clears the saved password to the empty string as well as logging
        // out.
        assertEquals("", holder.getSavedPassword());
    }

    @Test
    public void splashWithoutNetworkOffersWirelessSettings() throws Exception {
        startBackend(seed -> { });
        // A null active network makes ConnectivityManager report no connection to the splash.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash's delayed network check run and show its
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.net_setting_content), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the settings intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void choosingThePhoneShellListsItsPhonesAndSavesItForTheUser() throws Exception {
        startBackend(seed -> { });
        loggedInEarlier("demo1234");
        holder.saveCountryInfo("en_US", "US", "1", "usd");
        newProcess();
        GlassActivity glass = Robolectric.buildActivity(GlassActivity.class).setup().get();
        glass.findViewById(R.id.btn_chose_glass).performClick();
        // Robolectric only records started activities, so the test builds the chosen screen itself
        // from the intent GlassActivity started.
        ChoseGlassActivity chose = Robolectric.buildActivity(ChoseGlassActivity.class,
                shadowOf(glass).getNextStartedActivity()).setup().visible().get();

        final RecyclerView grid = chose.findViewById(R.id.glass_recylerview);
        // The adapter count is used here because it does not depend on layout.
        assertTrue("the grid of type-2 headsets", waitFor(() -> grid.getAdapter().getItemCount() == 2));
        android.view.ViewGroup gear = chose.findViewById(R.id.gear_vr);
        assertEquals("Phone Shell", ((TextView) gear.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Selects the first entry under gear_vr, then confirms the choice.
        gear.getChildAt(0).performClick();
        chose.findViewById(R.id.btn_chosed_glass).performClick();

        final TDialog[] phones = new TDialog[1];
        // The TDialog is added as a fragment, and its view exists only once the fragment
        // transaction has run, so the wait checks both.
        assertTrue(waitFor(() -> {
            for (Fragment f : chose.getSupportFragmentManager().getFragments()) {
                if (f instanceof TDialog) phones[0] = (TDialog) f;
            }
            return phones[0] != null && phones[0].getView() != null;
        }));
        TextView content = phones[0].getView().findViewById(R.id.tv_upgrade_content);
        // The content lists the phone models joined by "/".
        assertTrue(content.getText().toString().contains("Phone Model A/Phone Model B"));
        phones[0].getView().findViewById(R.id.tv_confirm).performClick();

        Intent next = nextStarted(chose);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Confirming saves d1 as the chosen headset locally, sets deviceType to "1" and stores d1
        // on the backend for u1.
        assertEquals("d1", PreferenceUtils.getPreference(app, "ELECTED_DEVICES_ID", ""));
        assertEquals("1", holder.deviceType);
        String saved = userDevice();
        assertTrue(saved, saved.contains("\"deviceid\":\"d1\""));
    }

    @Test
    public void headsetsWithoutAPhoneShellFillTheGridAndKeepTheSavedOneChosen() throws Exception {
        // Drops the first entry from the seed's device list before the backend starts.
        startBackend(seed -> seed.getAsJsonArray("devices").remove(0));
        holder.saveCountryInfo("en_US", "US", "1", "usd");
        holder.saveDevice("d2", "2", "");
        newProcess();
        ChoseGlassActivity chose = Robolectric.buildActivity(ChoseGlassActivity.class,
                new Intent(app, ChoseGlassActivity.class).putExtra("glass", "x")).setup().visible().get();

        final RecyclerView grid = chose.findViewById(R.id.glass_recylerview);
        // getChildCount counts laid-out views, which is why the activity is made visible above.
        assertTrue("the two type-2 headsets are shown", waitFor(() -> grid.getChildCount() == 2));
        // The confirm button is enabled with the saved d2 headset still chosen.
        assertTrue(chose.findViewById(R.id.btn_chosed_glass).isEnabled());
    }
}
