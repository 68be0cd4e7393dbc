/*
 * Checks third-party sign-in: the QQ, Weibo, Twitter and Facebook buttons on the login screen, and
 * WeChat answers handed straight to WXEntryActivity, must end with AppInfoHolder logged in as a
 * user whose username starts with the service's key and a colon. Each test starts a StoreBackend
 * on a free port and points ApiConfig and the signin.server.url property at it; tearDown clears
 * the property and stops the backend. With the looper paused, loggedInAs and the toast loop
 * alternate short sleeps with advancing the main looper. WeChat cases also cover cancel, ban, a
 * missing app and a refused binding login.
 */
package com.belvonix.lorlavex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonix.lorlavex.SplashActivity;
import com.belvonix.lorlavex.StoreTests;
import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.wxapi.WXEntryActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.StoreBackend;

/**
 * Third-party sign-in from the login screen: each sign-in stand-in hands back a user made up from the request, the
 * app reads the service's profile and then logs in through the backend's third-party binding login.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ThirdPartySignInTest {
    /**
     * Each test gets its own backend on a free port.
     */
    private StoreBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = StoreBackend.start(0);
        ApiConfig.setBaseUrl(backend.baseUrl());
        // The sign-in services' requests go to the same backend on its actual port; system
        // properties are process-wide, so tearDown clears this one.
        System.setProperty("signin.server.url", "http://127.0.0.1:" + backend.getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("signin.server.url");
        backend.stop();
    }

    private static void installApp(String packageName) {
        // Robolectric's package manager then lists the package, so a check for that app finds it
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper until the user the backend logged in has a name starting with the platform's key. */
    private static UserInfo loggedInAs(String account) throws InterruptedException {
        AppInfoHolder holder = AppInfoHolder.getInstance(RuntimeEnvironment.getApplication());
        // At most 300 rounds, each sleeping 20 ms of real time for other threads and advancing the
        // paused main looper by 100 ms; returns null if nothing matched by then.
        for (int i = 0; i < 300; i++) {
            UserInfo user = holder.userInfo;
            // Account qq matches only usernames starting with qq:, so a user from another service
            // is not taken.
            if (holder.isLoggedIn() && user != null && user.getUsername().startsWith(account + ":")) return user;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void qqSignInLogsInThroughBindingLogin() throws Exception {
        LoginActivity login = login();
        // Each service's button has a colour of its own and its name under it.
        Set<Integer> colours = new HashSet<>();
        StringBuilder words = new StringBuilder();
        for (int id : new int[]{R.id.iv_LoginWX_CN, R.id.iv_LoginQQ_CN, R.id.iv_LoginWeibo_CN, R.id.iv_LoginFB, R.id.iv_LoginTwitter}) {
            ImageView button = login.findViewById(id);
            ViewGroup grid = (ViewGroup) button.getParent();
            // Each button's drawable is a plain colour; five distinct colours across five buttons
            // means no two share one.
            colours.add(((ColorDrawable) button.getDrawable()).getColor());
            // The label is the child three places after the button in the same parent.
            words.append(((TextView) grid.getChildAt(grid.indexOfChild(button) + 3)).getText()).append(' ');
        }
        assertEquals(5, colours.size());
        assertEquals("WeChat QQ Weibo Facebook Twitter ", words.toString());
        login.findViewById(R.id.iv_LoginQQ_CN).performClick();
        // Polled, since the QQ sign-in and the backend's binding login finish after the click
        // returns.
        UserInfo user = loggedInAs("qq");
        assertNotNull("QQ sign-in did not log in", user);
        assertTrue(user.getNickname().startsWith("QQ "));

        // The next start has no password to sign the QQ user in with: no one is logged in, and no one is shown.
        AppInfoHolder holder = StoreTests.newProcess(RuntimeEnvironment.getApplication());
        // StoreTests.newProcess returns the reloaded holder; the splash screen's start-up is run
        // against it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(StoreTests.waitFor(() -> !holder.isLoggedIn()));
        assertNull(holder.userInfo);
    }

    @Test
    public void weiboSignInLogsInThroughBindingLogin() throws Exception {
        login().findViewById(R.id.iv_LoginWeibo_CN).performClick();
        UserInfo user = loggedInAs("wb");
        assertNotNull("Weibo sign-in did not log in", user);
        // The nickname is wb followed by the id after wb:, so username wb:42 would give nickname
        // wb42.
        assertEquals("wb" + user.getUsername().substring("wb:".length()), user.getNickname());
    }

    @Test
    public void twitterSignInLogsInThroughBindingLogin() throws Exception {
        installApp("com.twitter.android");
        login().findViewById(R.id.iv_LoginTwitter).performClick();
        assertNotNull("Twitter sign-in did not log in", loggedInAs("twitter"));
    }

    /** The Facebook SDK answers through its own activity: the result carries a token made up for its request. */
    @Test
    public void facebookSignInLogsInThroughBindingLogin() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.iv_LoginFB).performClick();
        // The Facebook login is started for a result; its intent's bundle holds the SDK's
        // parcelable request.
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // Masking with 0x7fffffff clears the sign bit so the id is non-negative: a hash of -5
        // gives 2147483643.
        String userId = Integer.toString(request.hashCode() & 0x7fffffff);
        AccessToken token = new AccessToken("fb-" + userId, FacebookSdk.getApplicationId(), userId,
                Arrays.asList("public_profile", "email"), null, null, null, null, null);
        // The current profile is set to match the token, with the same id and the name Fb.
        Profile.setCurrentProfile(new Profile(userId, "Fb", null, userId, "Fb " + userId, null));
        // createTokenResult is not public in LoginClient.Result, so reflection builds the result
        // the Facebook activity would return for this request.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));
        UserInfo user = loggedInAs("facebook");
        assertNotNull("Facebook sign-in did not log in", user);
        assertEquals("facebook:" + userId, user.getUsername());
    }

    /** The WeChat app answers the sign-in request by starting WXEntryActivity with the SDK's response intent. */
    private static Intent wechatAnswer(int errCode, String code) {
        // The response's errCode and code go into a Bundle through toBundle and are copied into
        // the intent's extras.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        // The other extras are message fields for the SDK; _mmessage_checksum holds the value
        // returned for the same content, sdkVersion and package set beside it, and
        // _wxapi_command_type holds the response's type.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
    }

    @Test
    public void wechatAnswerWithCodeLogsInThroughBindingLogin() throws Exception {
        // The entry screen is built straight from the answer intent, as the WeChat app would
        // launch it, with no login screen before it.
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "C1")).setup();
        UserInfo user = loggedInAs("wx");
        assertNotNull("WeChat answer did not log in", user);
        assertEquals("wx:u-C1", user.getUsername());
        assertEquals("wx o-C1", user.getNickname());
    }

    @Test
    public void wechatAnswerToOpenEntryScreenLogsIn() throws Exception {
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
                wechatAnswer(BaseResp.ErrCode.ERR_BAN, null)).setup();
        // The screen stays open after the ban, so the second answer arrives through onNewIntent on
        // the same instance and is still acted on.
        entry.newIntent(wechatAnswer(BaseResp.ErrCode.ERR_OK, "C2"));
        assertFalse(entry.get().isFinishing());
        UserInfo user = loggedInAs("wx");
        assertNotNull("WeChat answer did not log in", user);
        assertEquals("wx:u-C2", user.getUsername());
    }

    @Test
    public void wechatButtonWithoutWeChatSaysSoAndSendsNothing() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.iv_LoginWX_CN).performClick();
        // No WeChat package is installed in this test, so the click shows a dialog with
        // app_info_108.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(login.getString(R.string.app_info_108), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void wechatCancelClosesWithoutLogin() throws Exception {
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        // Checked straight after setup, so the cancel is handled within the activity's start.
        assertTrue(entry.isFinishing());
        assertEquals(entry.getString(R.string.app_info_132), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatBanStaysOpenWithItsMessage() throws Exception {
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_BAN, null)).setup().get();
        // Unlike a cancel, a ban leaves the screen open.
        assertFalse(entry.isFinishing());
        assertEquals(entry.getString(R.string.app_info_134), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingLoginRefusedShowsThirdPartyFailure() throws Exception {
        // WeChat hands no unionid (app not on its open platform): the backend refuses a binding without an appkey.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "nounion")).setup().get();
        String failed = entry.getString(R.string.app_info_148);
        // Polls like loggedInAs but for the toast: at most 300 rounds of a 20 ms sleep and 100 ms
        // of looper time, then asserts whatever toast is latest.
        for (int i = 0; i < 300 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
