/*
 * Drives the store's pay flow against a local StoreBackend, whose base URL replaces the API config
 * for each test and is restored afterwards. open builds a logged-in activity whose listener
 * records every pay result code, and buy picks Alipay in the pay dialog. The private pay helper
 * carries the Ping++ screen's answer back to the activity. run advances the paused main looper
 * while real time passes for network replies. The tests check that a refused order reports a code,
 * that Ping++ answers grant no goods, and that the PayPal result page closes with the unpaid
 * message.
 */
package com.belvonix.lorlavex.downloadmng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.belvonix.lorlavex.PaypalActivity;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.PayRedirectInfo;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.network.ApiConfig;
import com.google.gson.Gson;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StoreBackend;

/** Pay result codes of the store: every payment stand-in answers unpaid unless the test sets it paid. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
    /**
     * Every code the activity reports to the "test" listener, in arrival order; the tests read it
     * to see whether any result came back.
     */
    private final List<Integer> codes = new ArrayList<>();
    private StoreBackend backend;
    /**
     * Captured when the instance is created, before any test changes the base URL, so tearDown can
     * put it back.
     */
    private final String baseUrl = ApiConfig.baseUrl;

    @After
    public void tearDown() throws Exception {
        // The pingpp test switches the Ping++ result to "success"; resetting it to "cancel" keeps
        // later tests from starting out paid.
        Pingpp.setPayResult("cancel");
        ApiConfig.setBaseUrl(baseUrl);
        if (backend != null) backend.stop();
    }

    private <T extends GameBaseActivity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The theme has to be set before setup runs onCreate, or the activity inflates its views
        // without the store theme.
        controller.get().setTheme(R.style.StoreTheme);
        T activity = controller.setup().get();
        // The user u1 and the zh_CN language are set after setup, so every later request in the
        // test carries them.
        activity.commonModuleMng.setUserInfo(new Gson().fromJson("{\"userid\":\"u1\"}", UserInfo.class), null);
        activity.commonModuleMng.language = "zh_CN";
        activity.addListener("test", (code, goods) -> codes.add(code));
        return activity;
    }

    /** Buys the goods with Alipay through the pay dialog. */
    private void buy(GameBaseActivity activity, String goodsid) {
        activity.showPayDialog(new Gson().fromJson("{\"goodsid\":\"" + goodsid + "\",\"gamesMap\":{\"2\":{\"gameid\":\"gm1\"}}}", GoodsInfo.class));
        // The pay dialog is committed through the main looper, so it can be found by its "TDialog"
        // tag only after the looper has idled.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("TDialog");
        dialog.getView().findViewById(R.id.change_alipay).performClick();
        dialog.getView().findViewById(R.id.btn_pay).performClick();
    }

    /**
     * Each step moves the main looper clock 50 ms and then sleeps 20 ms of real time, so replies
     * from background network threads can arrive; run(1500) takes 30 steps.
     */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void backendRefusesTheOrder() throws Exception {
        backend = StoreBackend.start(0);
        ApiConfig.setBaseUrl(backend.baseUrl());
        buy(open(GameBaseActivity.class, null), "g1");
        run(1500);
        // For goods g1 the backend refuses the order, and the first code the listener receives
        // must be -103.
        assertEquals(-103, (int) codes.get(0));
    }

    /**
     * The backend's order goes to Ping++, which answers "cancel": nothing is granted. A "success" the test sets on the
     * Ping++ stand-in grants nothing either: the app then asks the backend for the user's goods, and it holds no payment.
     */
    @Test
    public void pingppAnswersUnpaidAndOnlyTheBackendGrantsGoods() throws Exception {
        backend = StoreBackend.start(0);
        ApiConfig.setBaseUrl(backend.baseUrl());
        GameBaseActivity activity = open(GameBaseActivity.class, null);

        buy(activity, "g2");
        // The Ping++ answer "cancel" reaches the activity, and the empty code list shows that no
        // result was reported.
        pay(activity);
        assertTrue(codes.isEmpty());

        Pingpp.setPayResult("success");
        buy(activity, "g2");
        pay(activity);
        assertTrue(codes.isEmpty());
        // Even after a "success" from Ping++, the goods the activity asks the backend for stay
        // empty, because the backend has recorded no payment.
        assertTrue(activity.commonModuleMng.ownedGoods.isEmpty());
    }

    /** Hands the Ping++ screen's answer back to the activity that asked for it. */
    private static void pay(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult request = null;
        // Polls up to 100 times, running the looper 50 ms each time, and skips any other started
        // activity until one targets PaymentActivity.
        for (int i = 0; i < 100 && (request == null || request.intent.getComponent() == null
                || !request.intent.getComponent().getClassName().equals(PaymentActivity.class.getName())); i++) {
            run(50);
            request = shadowOf(activity).getNextStartedActivityForResult();
        }
        // The Ping++ screen is built from the very intent the activity sent, so its result code
        // and intent are what the real screen would return.
        Activity pay = Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The activity's follow-up requests to the backend need time on the looper before the test
        // checks the outcome.
        run(2000);
    }

    /** The PayPal page confirms the order the web checkout returns; the backend says unpaid and the page closes saying so. */
    @Test
    public void paypalOrderIsUnpaid() throws Exception {
        backend = StoreBackend.start(0);
        ApiConfig.setBaseUrl(backend.baseUrl());
        PayRedirectInfo info = new PayRedirectInfo();
        info.setResultUrl(backend.baseUrl() + "/result");
        Intent intent = new Intent().putExtra("url", backend.baseUrl() + "/pingpp/demo/views/wap.html").putExtra("TAG", info);
        PaypalActivity page = open(PaypalActivity.class, intent);

        // Acts as if the web view had navigated to the result URL with order number "T1|x", which
        // is how the page learns which order to confirm.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, info.getResultUrl() + "?order_no=T1|x");
        // Gives the page's confirmation request to the backend time to answer and the finish to
        // run.
        run(4500);

        assertEquals(page.getString(R.string.app_info_121), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
