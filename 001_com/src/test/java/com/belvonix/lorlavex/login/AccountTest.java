/*
 * Drives the account screens in Robolectric against a StoreBackend started for each test, with
 * ApiConfig pointed at its URL. A flow of several screens is rebuilt by hand: a test opens an
 * activity, types into its fields and clicks, then takes the intent that screen started and opens
 * the next activity with it, or hands a result back with receiveResult. With the main looper
 * paused, clicks are followed by an idle and backend answers are awaited with waitFor. Results are
 * then checked on the AppInfoHolder singleton, which forgetHolder reloads from saved state before
 * each test.
 */
package com.belvonix.lorlavex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonix.lorlavex.StoreTests;
import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.utils.ClickThrottle;
import com.belvonix.lorlavex.loginxxx.Register01Activity;
import com.belvonix.lorlavex.loginxxx.Register02Activity;
import com.belvonix.lorlavex.loginxxx.Register03Activity;
import com.belvonix.lorlavex.loginxxx.Register04Activity;
import com.belvonix.lorlavex.loginxxx.RegisterEmailActivity;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.chaychan.library.BottomBarLayout;
import com.google.gson.Gson;
import com.jaiky.imagespickers.PickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StoreBackend;

/** Login, registration, password reset and profile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {
    /**
     * Started fresh for each test on port 0 so the system picks a free port, and stopped in
     * tearDown; lastCode reads back the verification code it issued for an account.
     */
    private StoreBackend backend;

    @Before
    public void setUp() throws Exception {
        // Granted before each test so code that checks WRITE_EXTERNAL_STORAGE finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The holder is reloaded before the backend starts, so each test reads it as a fresh
        // process would.
        forgetHolder();
        backend = StoreBackend.start(0);
        // From here on the app's API requests go to this test's backend.
        ApiConfig.setBaseUrl(backend.baseUrl());
    }

    /** A new process: the holder loads what the last one saved, and no earlier code request is remembered. */
    private static void forgetHolder() throws Exception {
        StoreTests.newProcess(RuntimeEnvironment.getApplication());
        // Zeroing the static click time lets the first throttled click of this test through even
        // if an earlier test clicked moments before.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // StoreTests.waitFor reports a timeout as false; turning it into an AssertionError fails
        // the test at the wait, not at a later and less clear assert.
        if (!StoreTests.waitFor(done)) throw new AssertionError("timed out");
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps the first
        // non-null one in the array instead of polling for it twice.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready for
        // findViewById.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Butterknife takes one click per main-looper turn, so the turn is run after each click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppInfoHolder holder() {
        return AppInfoHolder.getInstance(RuntimeEnvironment.getApplication());
    }

    private LoginActivity login(String username, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.email, username);
        type(login, R.id.password, password);
        // Submits without waiting; callers wait on the toast, dialog or finish that the backend
        // answer leads to.
        click(login, R.id.email_sign_in_button);
        return login;
    }

    private static void confirmLatestDialog() {
        // Only the most recent dialog is taken, so the caller must wait for the dialog it means
        // before calling this.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the button's click handler finish, such as starting the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emailLoginKeepsUserAndPassword() throws Exception {
        LoginActivity login = login("demo@example.com", "demo1234");
        // The activity finishes once the login answer is handled, so waiting on isFinishing waits
        // for the holder to be filled.
        waitFor(login::isFinishing);
        assertEquals("Demo", holder().userInfo.getNickname());
        assertTrue(holder().isLoggedIn());
        assertEquals("demo1234", holder().getSavedPassword());
    }

    @Test
    public void wrongPasswordAndUnknownPhoneAnswers() throws Exception {
        LoginActivity login = login("demo@example.com", "wrong1234");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.password_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // An unknown phone number gets a dialog offering registration; confirming it starts
        // Register01Activity with REGISTER_TYPE 3001, the type the registration tests below open
        // it with.
        type(login, R.id.email, "5551234567");
        type(login, R.id.password, "demo1234");
        click(login, R.id.email_sign_in_button);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirmLatestDialog();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(Register01Activity.class.getName(), register.getComponent().getClassName());
        assertEquals(3001, register.getIntExtra("REGISTER_TYPE", -1));
    }

    @Test
    public void loginFormChecksInputBeforeSending() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.email, "not-an-email@");
        type(login, R.id.password, "demo1234");
        ((EditText) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Submitting from the keyboard's done action checks input too: an address ending in @ sets
        // an error on the username layout.
        assertNotNull(((TextInputLayout) login.findViewById(R.id.til_username)).getError());
        // One password has six characters and the other only letters; each must leave an error on
        // til_password.
        for (String password : new String[]{"short1", "onlyletters"}) {
            type(login, R.id.email, "demo@example.com");
            type(login, R.id.password, password);
            click(login, R.id.email_sign_in_button);
            assertNotNull(((TextInputLayout) login.findViewById(R.id.til_password)).getError());
        }
    }

    @Test
    public void phoneRegistrationWithSmsCodeLogsIn() throws Exception {
        Register01Activity step1 = open(Register01Activity.class, new Intent().putExtra("REGISTER_TYPE", 3001));
        // Waits until the phone prefix shows +1; next is disabled before any input and enabled
        // once a number is typed and the agreement is checked.
        waitFor(() -> "+1".equals(((TextView) step1.findViewById(R.id.tv_phone_title)).getText().toString()));
        assertFalse(step1.findViewById(R.id.btn_next).isEnabled());
        type(step1, R.id.et_username, "5551234567");
        click(step1, R.id.ck_agreement);
        assertTrue(step1.findViewById(R.id.btn_next).isEnabled());
        click(step1, R.id.btn_next);
        Intent toCode = nextStarted(step1);
        assertEquals(Register02Activity.class.getName(), toCode.getComponent().getClassName());

        Register02Activity step2 = open(Register02Activity.class, toCode);
        // The code typed is the one the backend issued for this number, read back through
        // lastCode.
        type(step2, R.id.email_check_code, backend.lastCode("5551234567"));
        click(step2, R.id.btn_next);
        Intent toPassword = nextStarted(step2);

        Register03Activity step3 = open(Register03Activity.class, toPassword);
        type(step3, R.id.et_nickName, "Phone User");
        type(step3, R.id.et_pwd, "phone1234");
        click(step3, R.id.btn_next);
        Intent home = nextStarted(step3);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = open(MainActivity.class, home);
        ((BottomBarLayout) main.findViewById(R.id.bbl)).setCurrentItem(3);
        // Tab index 3 is the fourth tab; running the looper applies the switch before its login
        // name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phone User", ((TextView) main.findViewById(R.id.tv_login_name)).getText().toString());
    }

    private static UserInfo user(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }

    @Test
    public void emailRegistrationLogsIn() throws Exception {
        Register01Activity step1 = open(Register01Activity.class, new Intent().putExtra("REGISTER_TYPE", 3001));
        // Waits for countryCode to be set before switching to email registration.
        waitFor(() -> step1.countryCode != null);
        click(step1, R.id.tv_use_email);
        RegisterEmailActivity email = open(RegisterEmailActivity.class, shadowOf(step1).getNextStartedActivity());
        type(email, R.id.et_email, "new@example.com");
        click(email, R.id.ck_agreement);
        click(email, R.id.btn_next);
        Register03Activity step3 = open(Register03Activity.class, nextStarted(email));
        type(step3, R.id.et_nickName, "Mail User");
        type(step3, R.id.et_pwd, "mail12345");
        click(step3, R.id.btn_next);
        nextStarted(step3);
        // Finishing the last step leaves the new account as the holder's user.
        assertEquals("new@example.com", holder().userInfo.getUsername());
    }

    @Test
    public void olderRegisterScreenRegistersInTheKeptCountry() throws Exception {
        // A country with sortname CN is kept before the older RegisterActivity opens.
        holder().saveCountryInfo("zh_CN", "CN", "2", "cny");
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("REGISTER_TYPE", 3001));
        type(register, R.id.email, "old@example.com");
        click(register, R.id.tv_goCountryPhone);
        // Clicking tv_goCountryPhone here asks for an email code; the test waits until the backend
        // holds it.
        waitFor(() -> backend.lastCode("old@example.com") != null);
        type(register, R.id.password, "old12345");
        type(register, R.id.password_agine, "old12345");
        type(register, R.id.email_check_code, backend.lastCode("old@example.com"));
        click(register, R.id.ck_agreement);
        click(register, R.id.btn_next);
        waitFor(register::isFinishing);
        assertEquals("old@example.com", holder().userInfo.getUsername());
        // The backend answers with the country it created the user in (the first one when none came).
        assertEquals("CN", holder().userInfo.getCountryDto().getSortname());
        // Runs tasks the finish left queued on the paused main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countryPickerAndAgreementPage() throws Exception {
        Register01Activity step1 = open(Register01Activity.class, new Intent().putExtra("REGISTER_TYPE", 3001));
        waitFor(() -> "+1".equals(((TextView) step1.findViewById(R.id.tv_phone_title)).getText().toString()));
        click(step1, R.id.ll_phone_title);
        // The country list is opened for a result and its answer handed back, here China, which
        // changes the prefix to +86.
        pickCountry(step1, shadowOf(step1).getNextStartedActivity());
        assertEquals("+86", ((TextView) step1.findViewById(R.id.tv_phone_title)).getText().toString());
        type(step1, R.id.et_username, "12345");
        click(step1, R.id.ck_agreement);
        click(step1, R.id.btn_next);
        // Five digits are refused for the chosen country with a toast, read at once since no wait
        // comes before it.
        assertEquals(step1.getString(R.string.input_the_right_phone_number), ShadowToast.getTextOfLatestToast());

        Intent[] page = new Intent[1];
        // Each poll clicks the agreement link again and checks the TAG of the intent it starts, so
        // the test goes on only once the link points at the backend's /files/agreement.html.
        waitFor(() -> {
            click(step1, R.id.tv_agreement);
            page[0] = shadowOf(step1).getNextStartedActivity();
            return page[0].getStringExtra("TAG").endsWith("/files/agreement.html");
        });
        AgreementActivity agreement = open(AgreementActivity.class, page[0]);
        assertEquals(agreement.getString(R.string.app_info_104), ((TextView) agreement.findViewById(R.id.title)).getText().toString());
    }

    private static void pickCountry(Activity host, Intent pick) {
        Activity picker = open(com.belvonix.lorlavex.loginxxx.CountryPindkerActivity.class, pick);
        android.support.v7.widget.RecyclerView list = picker.findViewById(com.sahooz.library.R.id.rv_country);
        // A RecyclerView adds child views only when laid out, so it is measured and laid out by
        // hand.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        EditText search = picker.findViewById(com.sahooz.library.R.id.et_search);
        search.setText("China");
        // Laying out again after the search text is set rebinds the rows, so child 0 is the first
        // row that matches China.
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        // Clicking a row sets the picker's result and finishes it.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are passed back to the host under the intent that
        // started the picker, as the system would on return.
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void passwordResetByEmailCode() throws Exception {
        Register04Activity reset = open(Register04Activity.class, new Intent().putExtra("REGISTER_TYPE", 3002));
        type(reset, R.id.et_reset_pwd, "demo@example.com");
        click(reset, R.id.btn_next);
        Register02Activity step2 = open(Register02Activity.class, nextStarted(reset));
        type(step2, R.id.email_check_code, backend.lastCode("demo@example.com"));
        click(step2, R.id.btn_next);
        Register03Activity step3 = open(Register03Activity.class, nextStarted(step2));
        type(step3, R.id.et_pwd, "newpass123");
        click(step3, R.id.btn_next);
        nextStarted(step3);
        // After the new password is set, the holder is logged in and keeps the new password
        // instead of demo1234.
        assertEquals("newpass123", holder().getSavedPassword());
        assertTrue(holder().isLoggedIn());
    }

    @Test
    public void resetOfUnknownAccountOffersRegistrationWithItsType() throws Exception {
        Register04Activity reset = open(Register04Activity.class, new Intent().putExtra("REGISTER_TYPE", 3002));
        type(reset, R.id.et_reset_pwd, "5559876543");
        click(reset, R.id.btn_next);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirmLatestDialog();
        Intent register = shadowOf(reset).getNextStartedActivity();
        // The reset screen opens registration with 3001, not its own 3002.
        assertEquals(3001, register.getIntExtra("REGISTER_TYPE", -1));
    }

    @Test
    public void codeTimerBlocksResendFor120Seconds() throws Exception {
        // Step 2 is opened directly with a phone account's extras instead of being reached from
        // step 1.
        Register02Activity step2 = open(Register02Activity.class, new Intent().putExtra("REGISTER_TYPE", 3001)
                .putExtra("uer_info", "5551234567").putExtra("accounttype", "2").putExtra("codetype", "1")
                .putExtra("uer_info_phone_areanumber", "1"));
        type(step2, R.id.email_check_code, "12345");
        // Five digits keep next disabled and six enable it.
        assertFalse(step2.findViewById(R.id.btn_next).isEnabled());
        type(step2, R.id.email_check_code, "123456");
        assertTrue(step2.findViewById(R.id.btn_next).isEnabled());
        TextView resend = step2.findViewById(R.id.tv_goAuth_code);
        // Resend starts disabled as soon as the screen opens.
        assertFalse(resend.isEnabled());
        // Time is advanced on the paused looper: still disabled at 119 s, enabled by 121 s, so the
        // 120 s block ends between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
        assertEquals(step2.getString(R.string.app_info_79), resend.getText().toString());

        click(step2, R.id.tv_goAuth_code);
        // A resend asks the backend for a code for the same number and disables the button again.
        waitFor(() -> backend.lastCode("5551234567") != null && !resend.isEnabled());
    }

    /**
     * NATIVE graphics give real bitmap pixels, so getPixel below reads the colour that was drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileAvatarNicknameAndLogout() throws Exception {
        // A user and password are stored directly, so the profile opens logged in without the
        // login screen.
        holder().setUserInfo(user("{\"userid\":\"u1\",\"username\":\"demo@example.com\",\"nickname\":\"Demo\"}"), null);
        holder().savePassword("demo1234");
        ProfileActivity profile = open(ProfileActivity.class, null);
        assertEquals("Nickname: Demo", ((TextView) profile.findViewById(R.id.tv_nickName)).getText().toString());
        click(profile, R.id.rl_userPic);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        // The picker's camera tile: the camera answers with a photo, which the picker crops to a square.
        PickerActivity picker = open(PickerActivity.class, pick);
        ((GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performItemClick(null, 0, 0);
        // The grid clicked above is the second child of the picker's root view; the camera intent
        // it started is taken here.
        Intent camera = shadowOf(picker).getNextStartedActivity();
        // An 80 by 60 photo is returned under the data extra; being wider than tall, it must be
        // cropped to reach a square.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(picker.isFinishing());
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // String.valueOf turns a null URL into the text null, so the wait keeps polling until the
        // upload sets a /files/avatar- URL.
        waitFor(() -> String.valueOf(holder().userInfo.getHeadpicurl()).contains("/files/avatar-"));
        ImageView header = profile.findViewById(R.id.iv_picHeader);
        // A red channel above 200 at pixel (10, 10) shows the header now displays the uploaded red
        // photo.
        waitFor(() -> header.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) header.getDrawable()).getBitmap().getPixel(10, 10)) > 200);

        click(profile, R.id.tv_nickName);
        // Clicking the nickname starts the rename screen; submitting finishes it after the holder
        // has the new nickname.
        RefactorActivity rename = open(RefactorActivity.class, shadowOf(profile).getNextStartedActivity());
        type(rename, R.id.tv_refactorname, "Renamed");
        click(rename, R.id.title_submit);
        waitFor(rename::isFinishing);
        assertEquals("Renamed", holder().userInfo.getNickname());

        click(profile, R.id.tv_logout);
        waitFor(profile::isFinishing);
        // Logout clears the login state, the user and the saved password, which reads back as an
        // empty string.
        assertFalse(holder().isLoggedIn());
        assertNull(holder().userInfo);
        assertEquals("", holder().getSavedPassword());
    }

    @Test
    public void registrationFormsCheckInput() {
        Register03Activity step3 = open(Register03Activity.class, new Intent().putExtra("REGISTER_TYPE", 3001)
                .putExtra("accounttype", "1").putExtra("uer_info", "a@example.com"));
        type(step3, R.id.et_nickName, "A");
        // Eight digits only, with the one-letter nickname A, must leave an error on til_Pwd.
        type(step3, R.id.et_pwd, "12345678");
        click(step3, R.id.btn_next);
        assertNotNull(((TextInputLayout) step3.findViewById(R.id.til_Pwd)).getError());

        // Opened with no intent; abc is neither an email address nor a phone number and gets an
        // error on til_reset_pwd.
        Register04Activity reset = open(Register04Activity.class, null);
        type(reset, R.id.et_reset_pwd, "abc");
        click(reset, R.id.btn_next);
        assertNotNull(((TextInputLayout) reset.findViewById(R.id.til_reset_pwd)).getError());

        RegisterEmailActivity email = open(RegisterEmailActivity.class, null);
        type(email, R.id.et_email, "nope");
        // Next stays disabled until the agreement is checked; the malformed address is caught only
        // on submit, as an error on til_username.
        assertFalse(email.findViewById(R.id.btn_next).isEnabled());
        click(email, R.id.ck_agreement);
        click(email, R.id.btn_next);
        assertNotNull(((TextInputLayout) email.findViewById(R.id.til_username)).getError());
    }
}
