/*
 * Robolectric tests cover the settings tab of MainActivity and the screens it leads to.
 * settingsTab opens the main screen, switches the bottom bar to index 3 and advances the paused
 * looper. Each click idles the looper, and tests compare the class name returned by
 * StoreTests.nextScreen. Login state and offered app info are changed directly on the
 * AppInfoHolder between clicks, so each click acts on whatever state holds at that moment. The
 * default Locale and ApiConfig.baseUrl are process-wide, so they are captured when the test
 * instance is created and restored in tearDown.
 */
package com.belvonix.lorlavex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.belvonix.lorlavex.StoreTests.nextScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvonix.lorlavex.DensityActivity;
import com.belvonix.lorlavex.GlassActivity;
import com.belvonix.lorlavex.UpdateActivity;
import com.belvonix.lorlavex.StoreTests;
import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.bean.ResponseVersionInfo;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.core.NoloApp;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.devices.DevicesActivity;
import com.belvonix.lorlavex.discountcoupon.DiscountCouponActivity;
import com.belvonix.lorlavex.downloadmng.DownloadMngAllActivity;
import com.belvonix.lorlavex.feedback.FeedGameActivity;
import com.belvonix.lorlavex.launcher.qualcomm.MiLauncherActivity;
import com.belvonix.lorlavex.login.LoginActivity;
import com.belvonix.lorlavex.login.ProfileActivity;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.shoppingcart.ShoppingCartActivity;
import com.belvonix.lorlavex.test.BuglyActivity;
import com.chaychan.library.BottomBarLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

/** The settings tab of the main screen, its entries and rules, and the test screens it leads to. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTabTest {
    /**
     * JUnit builds a new instance for each test, so these values are taken before every test's
     * setUp runs.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private final String baseUrl = ApiConfig.baseUrl;

    @Before
    public void setUp() throws Exception {
        StoreTests.newProcess(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Undoes the language-switch test, which sets the default Locale to simplified Chinese.
        Locale.setDefault(locale);
        // Undoes the test screen's change of the server address.
        ApiConfig.setBaseUrl(baseUrl);
    }

    private static AppInfoHolder holder() {
        return AppInfoHolder.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The intent may be null when the screen needs no extras; the theme is set before setup
     * inflates views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(R.style.StoreTheme);
        return controller.setup().get();
    }

    /** The main screen on its fourth tab, the settings. */
    private static MainActivity settingsTab() {
        MainActivity main = open(MainActivity.class, null);
        ((BottomBarLayout) main.findViewById(R.id.bbl)).setCurrentItem(3);
        // The tap counter of the version row takes the device to have been up for more than two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        return main;
    }

    /** Butterknife takes one click per main-looper turn, so the turn is run after each click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects an AlertDialog to have been shown; it presses the positive button and lets the
     * resulting work run.
     */
    private static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View updateDialog(MainActivity main) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TDialog");
        // Returns the content view only while the dialog fragment tagged "TDialog" exists and its
        // dialog is showing, so a dismissed or never-shown update dialog gives null.
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getView();
    }

    private static ResponseVersionInfo.LorlavexAppInfoBean offered(int flag) {
        // The offered version has versioncode 2, above the "V1.0" shown for the installed app;
        // flag 0 yields the optional dialog with a cancel icon, and flag 1 yields the forced one
        // without it.
        return new Gson().fromJson("{\"appid\":\"lorlavex\",\"versionname\":\"2.0\",\"versioncode\":2,\"size\":\"10\","
                + "\"updatetime\":\"2019-01-01 10:00:00\",\"updatedinstruction\":\"Fixes\",\"url\":\"http://localhost/v2.apk\",\"flag\":" + flag + "}",
                ResponseVersionInfo.LorlavexAppInfoBean.class);
    }

    @Test
    public void entriesOpenLoginWhenLoggedOutAndTheirScreensWhenLoggedIn() throws Exception {
        MainActivity main = settingsTab();
        assertEquals(main.getString(R.string.app_info_14), ((TextView) main.findViewById(R.id.tv_login_name)).getText().toString());
        assertEquals("V1.0", ((TextView) main.findViewById(R.id.aboutVersion)).getText().toString());
        // The test entry row stays hidden unless the ten-tap sequence or the test flag enables it.
        assertEquals(View.GONE, main.findViewById(R.id.ll_goTest).getVisibility());
        click(main, R.id.tv_login_name);
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        // Logged out, the coupon entry first shows a dialog, and only confirming it leads to
        // login.
        click(main, R.id.discount_coupon);
        confirmLatestDialog();
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        // Feedback and glasses open without a login.
        click(main, R.id.feedback);
        assertEquals(FeedGameActivity.class.getName(), nextScreen(main));
        click(main, R.id.myGlass);
        assertEquals(GlassActivity.class.getName(), nextScreen(main));

        // The user is set after the tab is showing, so these clicks read login state when they
        // happen.
        holder().userInfo = new Gson().fromJson("{\"userid\":\"u1\",\"nickname\":\"Demo\"}", UserInfo.class);
        click(main, R.id.iv_profile);
        assertEquals(ProfileActivity.class.getName(), nextScreen(main));
        click(main, R.id.discount_coupon);
        assertEquals(DiscountCouponActivity.class.getName(), nextScreen(main));
        click(main, R.id.download_manager);
        assertEquals(DownloadMngAllActivity.class.getName(), nextScreen(main));
        click(main, R.id.shopping_cart);
        assertEquals(ShoppingCartActivity.class.getName(), nextScreen(main));
        // The coupon screen is opened directly to check its title bar.
        DiscountCouponActivity coupons = open(DiscountCouponActivity.class, null);
        assertEquals(coupons.getString(R.string.discount_coupon), ((TextView) coupons.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void clearCacheDropsSettingsAndCachedFilesAfterConfirming() throws Exception {
        // Seeds a saved device id, a cached file and an image cache directory; after the confirmed
        // clear, all three are gone and the preference reads back as its default "".
        PreferenceUtils.putPreference(app, "ELECTED_DEVICES_ID", "7");
        File cached = new File(app.getCacheDir(), "user.bak");
        assertTrue(cached.createNewFile());
        File images = new File(app.getCacheDir(), "image_manager_disk_cache");
        images.mkdirs();
        assertTrue(new File(images, "picture.0").createNewFile());
        MainActivity main = settingsTab();
        click(main, R.id.rl_clearCache);
        confirmLatestDialog();
        assertEquals("", PreferenceUtils.getPreference(app, "ELECTED_DEVICES_ID", ""));
        assertFalse(cached.exists());
        assertFalse(images.exists());
    }

    @Test
    public void vrHomeAndFlowEntriesResolveToTheirScreens() {
        ((NoloApp) app).test = true;
        MainActivity main = settingsTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_flow).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_vrmode).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_vrmode).getVisibility());
        click(main, R.id.tv_vrmode);
        Intent vrHome = shadowOf(main).getNextStartedActivity();
        assertEquals("com.belvonix.lorlavex.core.vrhome", vrHome.getAction());
        // The VR home entry starts an implicit intent by action, which the package manager must
        // resolve to MiLauncherActivity.
        assertEquals(MiLauncherActivity.class.getName(), app.getPackageManager().resolveActivity(vrHome, 0).activityInfo.name);
        click(main, R.id.tv_flow);
        Intent flow = shadowOf(main).getNextStartedActivity();
        assertEquals("com.ellevel.alvr.MiFlowActivity", app.getPackageManager().resolveActivity(flow, 0).activityInfo.name);
    }

    @Test
    public void versionRowOffersTheUpdateOnlyWhenTheServerHasANewerOne() throws Exception {
        MainActivity main = settingsTab();
        click(main, R.id.rl_update);
        // With no app info offered, the version row only shows a toast and no update dialog.
        assertEquals(main.getString(R.string.app_info_52), ShadowToast.getTextOfLatestToast());
        assertEquals(null, updateDialog(main));

        holder().appInfo = offered(0);
        click(main, R.id.rl_update);
        View optional = updateDialog(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_updateTag).getVisibility());
        assertEquals(View.VISIBLE, optional.findViewById(R.id.iv_cancel).getVisibility());
        optional.findViewById(R.id.tv_cardboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing tv_cardboard in the optional dialog stores the offered versioncode 2 under
        // LAST_UPDATE and dismisses the dialog.
        assertEquals(2, PreferenceUtils.getPreference(app, "LAST_UPDATE", -1));
        assertEquals(null, updateDialog(main));

        holder().appInfo = offered(1);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Registers a package under the platform downloads provider's name with the shadow package
        // manager before the forced update is confirmed.
        shadowOf(app.getPackageManager()).installPackage(downloads);
        click(main, R.id.rl_update);
        View forced = updateDialog(main);
        assertEquals(main.getString(R.string.app_info_93), ((TextView) forced.findViewById(R.id.tv_cardboard)).getText().toString());
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.iv_cancel).getVisibility());
        forced.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming enqueues a DownloadManager request and stores its id in default preferences;
        // the request's URI must be the offered url.
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("update_tag_downnoad_id", -1);
        DownloadManager manager = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals("http://localhost/v2.apk", shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());
    }

    @Test
    public void tenQuickTapsOnTheVersionOpenTheTestScreen() {
        MainActivity main = settingsTab();
        // Nine taps open nothing; only the tenth opens the test screen.
        for (int i = 0; i < 9; i++) click(main, R.id.rl_update);
        assertEquals(null, nextScreen(main));
        click(main, R.id.rl_update);
        assertEquals(BuglyActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void languageSwitchRestartsTheMainScreenInTheAccountLanguage() {
        holder().init();
        // zh_CN is the account language that the switch must apply.
        holder().language = "zh_CN";
        MainActivity main = settingsTab();
        click(main, R.id.switch1);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(main));
        // The switch finishes and restarts the main screen after changing both the default Locale
        // and the application's resource configuration.
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void testScreenSavesTheServerAddressAndOpensItsEntries() {
        BuglyActivity bugly = open(BuglyActivity.class, null);
        click(bugly, R.id.modifiedUrl);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("http://127.0.0.1:8080/home");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Re-reading the saved configuration proves that the dialog persisted the address rather
        // than only showing it.
        ApiConfig.init(app);
        assertEquals("http://127.0.0.1:8080/home", ApiConfig.baseUrl);
        click(bugly, R.id.testDensity);
        assertEquals(DensityActivity.class.getName(), nextScreen(bugly));
        click(bugly, R.id.testDownload);
        assertEquals(DownloadMngAllActivity.class.getName(), nextScreen(bugly));

        DensityActivity density = open(DensityActivity.class, null);
        click(density, R.id.btn_test);
        // The density screen's button toasts a conversion that starts with "90px = ".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("90px = "));
        // The devices screen takes its title from the "xxx" extra.
        DevicesActivity devices = open(DevicesActivity.class, new Intent(app, DevicesActivity.class).putExtra("xxx", "Headsets"));
        assertEquals("Headsets", ((TextView) devices.findViewById(R.id.title)).getText().toString());
        // With DIALOG_FLAG_KEY set to -100, the update screen shows a dialog ending "Login
        // required.", and its negative button finishes the screen.
        UpdateActivity update = open(UpdateActivity.class, new Intent(app, UpdateActivity.class).putExtra("DIALOG_FLAG_KEY", -100));
        AlertDialog loginRequired = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(loginRequired).getMessage().toString().endsWith("Login required."));
        loginRequired.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing());
    }
}
