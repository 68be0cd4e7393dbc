/*
 * Runs the store's goods screens under Robolectric with a paused main looper, against a local
 * StoreBackend that is started fresh for each test. The tests cover the detail page, reviews, the
 * cart, free claims, paid orders, downloads, install and the signing of headset games. setUp
 * empties a single class-wide external storage, points the API at the backend and binds
 * GearService. Each test builds its screens through build, so tearDown can unregister them from
 * EventBus, drop every download task, log out and reset the device type. Most checks go through
 * waitFor, whose condition is re-checked while background replies arrive.
 */
package com.belvonix.lorlavex.downloadmng;

import static com.belvonix.lorlavex.StoreTests.nextStarted;
import static com.belvonix.lorlavex.StoreTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonix.lorlavex.CommentActivity;
import com.belvonix.lorlavex.PaypalActivity;
import com.pingplusplus.android.PaymentActivity;
import org.robolectric.shadows.ShadowActivity;
import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.login.LoginActivity;
import com.belvonix.lorlavex.shoppingcart.ShoppingCartActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.view.JZVideoPlayerNolo;
import com.belvonix.lorlavex.view.StarBar;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;
import com.android.apksig.ApkVerifier;
import com.belvonix.gear.GearService;
import com.belvonix.gear.utils.GearPaths;
import com.belvonix.lorlavex.data.gear.GearEvent;
import com.belvonix.lorlavex.data.gear.TaskPathBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;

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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import backend.StoreBackend;
import org.greenrobot.eventbus.EventBus;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The goods jobs of the store: detail page, reviews, cart, free claim, download and install. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreGoodsTest {
    /**
     * Replaced in setUp for every test, and once more inside the test that needs a modified seed;
     * tearDown stops whichever instance is current.
     */
    private StoreBackend backend;
    /**
     * The app's shared holder of login, owned goods, language and device state; tests write to it
     * directly instead of going through the login screens.
     */
    private AppInfoHolder holder;
    /**
     * Every controller made through build, kept so tearDown can unregister its activity from
     * EventBus.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Screens stay registered for the app's events after a test, so each test's screens are let go at its end. */
    private <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen;
    }

    private <T extends Activity> ActivityController<T> build(Class<T> type) {
        return build(type, null);
    }

    /** One storage for the class, as a device has one (the app keeps its paths in static fields); each test empties it. */
    private static java.nio.file.Path storage;

    @Before
    public void setUp() throws Exception {
        // Sorting the walked paths in reverse order puts every file before the directory holding
        // it, so directories are already empty when they are deleted; the root itself is kept.
        if (storage == null) storage = java.nio.file.Files.createTempDirectory("storage");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(storage)) {
            files.sorted(java.util.Comparator.reverseOrder()).filter(f -> !f.equals(storage)).forEach(f -> f.toFile().delete());
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage);
        backend = StoreBackend.start(0);
        ApiConfig.setBaseUrl(backend.baseUrl());
        holder = AppInfoHolder.getInstance(RuntimeEnvironment.getApplication());
        // Any bindService call the app makes for GearService gets the binder of a service set up
        // here, so the store can talk to it during the tests.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GearService.class), Robolectric.setupService(GearService.class).onBind(null));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // An activity is unregistered only if it is still registered, because EventBus throws
            // on unregistering an unknown subscriber.
            if (EventBus.getDefault().isRegistered(screen.get())) EventBus.getDefault().unregister(screen.get());
        }
        // Download tasks are kept by the download library beyond a single test; removing them all
        // keeps task lists and indexes such as getAll().get(1) predictable in the next test.
        OkDownload.getInstance().removeAll();
        holder.setLoggedIn(false);
        // Tests change the device type, for example through saveDevice; "2" is put back as the
        // value the other tests start from.
        holder.deviceType = "2";
        backend.stop();
    }

    private void logIn() {
        // Sets user u1 with an empty list of owned goods, so a test begins with nothing owned
        // unless it adds goods itself.
        holder.setUserInfo(new Gson().fromJson("{\"userid\":\"u1\",\"nickname\":\"Demo\"}", UserInfo.class), new ArrayList<>());
    }

    private GameDetailActivity openDetail(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), GameDetailActivity.class);
        // the first frame lays out the tabs before the goods arrive, as on a device
        ActivityController<GameDetailActivity> controller = build(GameDetailActivity.class, intent).create().start().visible();
        // Gives the first frame 50 ms of looper time before resume, which is when the tabs get
        // laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return controller.resume().get();
    }

    /** As a goods row of the home list opens it. */
    private GameDetailActivity openFromRow(String goodsid) {
        // The row carries only a placeholder name and a download path; the real name and details
        // come from the backend, which is why the tests wait for "Free Demo".
        GoodsInfo row = new Gson().fromJson("{\"goodsid\":\"" + goodsid + "\",\"goodsdetail\":{\"goodsname\":\"row\"},"
                + "\"gamesMap\":{\"2\":{\"gameid\":\"gm1\",\"downurl\":\"/files/demo-game.apk\"}}}", GoodsInfo.class);
        return openDetail(new Intent().putExtra("TAG", 1001).putExtra("localBean", row));
    }

    /** A click after the frame that lets the screen's click listeners take one again. */
    private static void click(View view) {
        // Idling the looper first lets the screen's click guard accept a new click; without it a
        // second click in the same frame can be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailFromGoodsRowShowsDescriptionGalleryAndRating() throws Exception {
        GameDetailActivity detail = openFromRow("g1");
        View root = detail.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_name).equals("Free Demo"));
        assertEquals("Free Demo", text(root, R.id.tv_name));
        assertEquals("A free demo game.\r\n", text(root, R.id.tv_description));
        // The developer info text has to contain the size label followed by "0.06MB\r\n", which is
        // the size of g1 as the backend reports it.
        assertTrue(text(root, R.id.tv_developerInfo), text(root, R.id.tv_developerInfo).contains(detail.getString(R.string.app_info_69) + "0.06MB\r\n"));
        LinearLayout gallery = root.findViewById(R.id.gallery);
        assertEquals(2, gallery.getChildCount());
        // The gallery holds one image and then the video player, so the video has to sit at index
        // 1.
        assertTrue(gallery.getChildAt(1) instanceof JZVideoPlayerNolo);
        assertEquals(View.GONE, root.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void detailFromBannerLoadsTheGoodsOnce() throws Exception {
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("TAG", 1003).putExtra("localBean", "g1");
        ActivityController<GameDetailActivity> controller = build(GameDetailActivity.class, banner).create();
        GameDetailActivity detail = controller.get();
        List<GoodsInfo> loads = new ArrayList<>();
        // The listener is added after create but before start, so every goods load that start or
        // resume triggers is counted.
        detail.addGoodsListener("test", loads::add);
        controller.start().resume().visible();
        // The wait is expected to run out, because a second load must never come; the assertion
        // below then checks that exactly one load happened.
        waitFor(60, () -> loads.size() > 1);
        assertEquals(1, loads.size());
        assertEquals("Free Demo", detail.title.getText().toString());
    }

    /** A request to the backend from outside the app (another user's doing). */
    private String post(String path, String json) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.baseUrl() + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private static String commentTitles(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Only rows that have a tv_title are read, so the load-more row is skipped; rows that
            // are not laid out are missed, which is why callers run layout first.
            if (title != null) titles.append(title.getText()).append(';');
        }
        return titles.toString();
    }

    private static void layout(View root) {
        // Robolectric does not lay views out on its own here; a fixed 480x1600 measure and layout
        // makes the RecyclerView create its child rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    @Test
    public void ownerWritesAReviewAndTheCommentListShowsIt() throws Exception {
        String other = post("/login/registerforapp", "{\"username\":\"other@example.com\",\"password\":\"pw\"}");
        String otherId = new org.json.JSONObject(other).getJSONObject("userInfo").getString("userid");
        // The other user's review "Meh" is stored before the owner writes one, so both reviews
        // appear in the list.
        post("/comment/insertComment", "{\"userid\":\"" + otherId + "\",\"goodsid\":\"g1\",\"gameid\":\"gm1\",\"level\":2,\"title\":\"Meh\",\"comments\":\"so so\"}");
        logIn();
        // Owning g1 is what makes the review link open CommentActivity instead of asking the user
        // to log in.
        holder.ownedGoods.add(new Gson().fromJson("{\"goodsid\":\"g1\"}", com.belvonix.lorlavex.bean.UserGoodsInfo.class));
        ActivityController<GameDetailActivity> controller = build(GameDetailActivity.class,
                new Intent().putExtra("TAG", 1003).putExtra("localBean", "g1")).create().start().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        GameDetailActivity detail = controller.resume().get();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_name).equals("Free Demo"));
        root.findViewById(R.id.tv_goComment).performClick();
        Intent write = nextStarted(detail);
        assertEquals(CommentActivity.class.getName(), write.getComponent().getClassName());

        CommentActivity comment = build(CommentActivity.class, write).setup().get();
        TextView title = comment.findViewById(R.id.tv_comment_title);
        TextView content = comment.findViewById(R.id.tv_comment_content);
        ((StarBar) comment.findViewById(R.id.starBar)).setStarMark(4);
        // 250 'x' characters are typed, but the field keeps only 200 of them, so the counter reads
        // 0/200 characters left.
        content.setText(new String(new char[250]).replace('\0', 'x'));
        assertEquals(200, content.getText().length());
        assertEquals("0/200", text(comment.getWindow().getDecorView(), R.id.tvLeftNum));
        comment.findViewById(R.id.title_submit).performClick();
        // Submitting without a title shows the title error app_info_91 and keeps the page open.
        assertEquals(comment.getString(R.string.app_info_91), ((TextInputLayout) comment.findViewById(R.id.til_comment_title)).getError().toString());
        title.setText("Great");
        shadowOf(Looper.getMainLooper()).idle(); // the click listener takes one click per frame
        comment.findViewById(R.id.title_submit).performClick();
        waitFor(comment::isFinishing);
        assertTrue(comment.isFinishing());

        // Pausing and resuming the detail page makes it fetch the comment list again, which then
        // contains the new review.
        controller.pause().resume();
        waitFor(() -> {
            layout(root);
            return commentTitles(root).contains("Great");
        });
        assertEquals("Meh;Great;", commentTitles(root));

        // A second comment page opened from the same intent loads the owner's saved review, with
        // the title "Great" and 4 stars.
        CommentActivity again = build(CommentActivity.class, write).setup().get();
        TextView loaded = again.findViewById(R.id.tv_comment_title);
        waitFor(() -> loaded.getText().length() > 0);
        assertEquals("Great", loaded.getText().toString());
        assertEquals(4f, ((StarBar) again.findViewById(R.id.starBar)).getStarMark(), 0f);
    }

    /** The reviews tab shows 15 comments a page; the list's load-more row fetches the 16th and then shows the end. */
    @Test
    public void reviewsTabPagesCommentsByFifteenAndEndsOnAShortPage() throws Exception {
        // Registers 16 users who each post one five-star review, one more than a page of 15.
        for (int i = 1; i <= 16; i++) {
            String user = post("/login/registerforapp", "{\"username\":\"r" + i + "@example.com\",\"password\":\"pw\"}");
            String userId = new org.json.JSONObject(user).getJSONObject("userInfo").getString("userid");
            post("/comment/insertComment", "{\"userid\":\"" + userId + "\",\"goodsid\":\"g1\",\"gameid\":\"gm1\",\"level\":5,\"title\":\"T" + i + "\",\"comments\":\"c\"}");
        }
        GameDetailActivity detail = openLoaded("g1");
        View root = detail.getWindow().getDecorView();
        detail.tab.getTabAt(1).select();
        assertEquals(1, detail.viewPager.getCurrentItem());
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The first page of the list holds 15 comments plus the load-more row, 16 items in all.
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals(15 + 1, list.getAdapter().getItemCount()); // 15 comments and the load-more row
        waitFor(() -> {
            // Scrolling to the last item and laying out again binds the load-more row, which
            // fetches the next page; the loop repeats until that row shows the end text.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(root);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            return row != null && text(row.itemView, R.id.brvah_load_text).equals(detail.getString(R.string.brvah_load_end));
        });
        // The second page brings a single comment, 16 in all; a page shorter than 15 makes the row
        // show the end text instead of loading again.
        assertEquals(16 + 1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder end = list.findViewHolderForAdapterPosition(16);
        assertEquals(detail.getString(R.string.brvah_load_end), text(end.itemView, R.id.brvah_load_text));
        // T1, the review posted first, lands at position 15, after the fifteen reviews of the
        // first page.
        assertEquals("T1", text(list.findViewHolderForAdapterPosition(15).itemView, R.id.tv_title));
    }

    @Test
    public void reviewWithoutLoginGoesToLogin() throws Exception {
        GameDetailActivity detail = openDetail(new Intent().putExtra("TAG", 1003).putExtra("localBean", "g1"));
        View root = detail.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_name).equals("Free Demo"));
        root.findViewById(R.id.tv_goComment).performClick();
        // Without a login the review link opens a dialog, and its positive button leads to the
        // login screen once the looper has idled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    /** Opens the goods' page as a banner does and waits for the goods. */
    private GameDetailActivity openLoaded(String goodsid) throws InterruptedException {
        GameDetailActivity detail = openDetail(new Intent().putExtra("TAG", 1003).putExtra("localBean", goodsid));
        waitFor(() -> detail.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return detail;
    }

    private static List<String> cartNames(ShoppingCartActivity cart) {
        View root = cart.getWindow().getDecorView();
        // Lays the window out first so the cart's rows exist; names are read in row order from the
        // rows that are laid out.
        layout(root);
        List<String> names = new ArrayList<>();
        RecyclerView list = ((PullLoadMoreRecyclerView) cart.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.tv_game_name));
        return names;
    }

    @Test
    public void cartTakesGoodsFromDetailDeletesAndClaimsTheFreeOnes() throws Exception {
        logIn();
        holder.remindNetwork = false;
        for (String goodsid : new String[]{"g1", "g2"}) {
            // Each goods is added from its own detail page; the cart button switches to the remove
            // label once the backend has accepted the goods.
            GameDetailActivity detail = openLoaded(goodsid);
            detail.btnCart.performClick();
            waitFor(() -> detail.btnCart.getText().toString().equals(detail.getString(R.string.remov_cart)));
            assertEquals(detail.getString(R.string.remov_cart), detail.btnCart.getText().toString());
        }
        GameDetailActivity again = openLoaded("g1");
        // A new detail page for g1 shows the remove label straight away, so the cart state comes
        // from the backend and not from the page that added it.
        assertEquals(again.getString(R.string.remov_cart), again.btnCart.getText().toString());

        ShoppingCartActivity cart = build(ShoppingCartActivity.class).setup().visible().get();
        waitFor(() -> cartNames(cart).size() == 2);
        assertEquals(java.util.Arrays.asList("Free Demo", "Paid Adventure"), cartNames(cart));
        ((PullLoadMoreRecyclerView) cart.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView().getChildAt(1).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> cartNames(cart).size() == 1);
        assertEquals(java.util.Arrays.asList("Free Demo"), cartNames(cart));

        // With only free goods left in the cart, its button claims them: the cart empties and g1
        // becomes owned.
        cart.findViewById(R.id.btn_cart).performClick();
        waitFor(() -> cartNames(cart).isEmpty());
        assertTrue(cartNames(cart).isEmpty());
        assertEquals("g1", holder.ownedGoods.get(0).getGoodsid());
        for (com.lzy.okgo.model.Progress task : com.lzy.okgo.db.DownloadManager.getInstance().getAll()) {
            // Download tasks are tagged with the goods id followed by "_", so a g2 task here would
            // mean the page of an unowned goods had started a download.
            assertTrue("the open page of the unowned goods began its download", !task.tag.startsWith("g2_"));
        }
    }

    /** Goods for another headset stay in the cart unpriced; deleting them leaves the cart's total as it was. */
    @Test
    public void cartDeletesGoodsForAnotherHeadsetAndKeepsTheTotal() throws Exception {
        backend.stop();
        try {
            // The seed is changed before this backend starts so that g3 has a show price of 4.0,
            // which would count toward the total if g3 were priced.
            backend = com.belvonix.lorlavex.StoreTests.startBackend(seed -> {
                for (com.google.gson.JsonElement goods : seed.getAsJsonArray("goods")) {
                    if (goods.getAsJsonObject().get("goodsid").getAsString().equals("g3")) {
                        goods.getAsJsonObject().getAsJsonObject("goodsdetail").addProperty("showprice", 4.0);
                    }
                }
            });
        } finally {
            // The seed property is cleared even when the start fails, so it does not stay set for
            // later tests.
            System.clearProperty("backend.seed");
        }
        logIn();
        post("/goods/addCart", "{\"userid\":\"u1\",\"goodsid\":\"g2\"}");
        post("/goods/addCart", "{\"userid\":\"u1\",\"goodsid\":\"g3\"}");
        ShoppingCartActivity cart = build(ShoppingCartActivity.class).setup().visible().get();
        waitFor(() -> cartNames(cart).size() == 2);
        RecyclerView list = ((PullLoadMoreRecyclerView) cart.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // The row is found by its name "Free Theatre", since the order of the two rows is not
        // assumed.
        list.getChildAt(cartNames(cart).indexOf("Free Theatre")).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> cartNames(cart).size() == 1);

        // Turning select-all off and then on again recomputes the total from the goods still
        // listed.
        click(cart.findViewById(R.id.ck_seleced_all)); // all off
        click(cart.findViewById(R.id.ck_seleced_all)); // all on again: the total of the listed goods
        shadowOf(Looper.getMainLooper()).idle(); // the click listeners take clicks again, also in the next test
        // Only g2 remains, and its charge amount is 600, which gives "6.00"; had the deleted g3
        // still been counted, its 4.0 would make the total 10.00.
        assertEquals(cart.getString(R.string.total_price) + ":6.00", ((TextView) cart.findViewById(R.id.btn_cart)).getText().toString());
    }

    /** Starts the app's splash, which downloads the headset's signature file, and waits for that task to finish. */
    private com.lzy.okgo.model.Progress signatureFromSplash() throws Exception {
        // The splash can write its download to external storage only once this permission is
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = build(com.belvonix.lorlavex.SplashActivity.class).setup().get();
        com.lzy.okgo.model.Progress[] osig = new com.lzy.okgo.model.Progress[1];
        // The signature task's tag is "osig_" followed by the base URL without "/home" and then
        // "/files/osig.bin"; the wait also requires the splash to be finishing and the task to
        // have the FINISH status.
        waitFor(() -> splash.isFinishing() && (osig[0] = com.lzy.okgo.db.DownloadManager.getInstance().get("osig_" + backend.baseUrl().replace("/home", "") + "/files/osig.bin")) != null
                && osig[0].status == com.lzy.okgo.model.Progress.FINISH);
        assertEquals(com.lzy.okgo.model.Progress.FINISH, osig[0].status);
        return osig[0];
    }

    /** Picks a way to pay (change_alipay, change_paypal) in the pay dialog the screen opened and pays. */
    private static void pay(GameBaseActivity screen, int way) {
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog has to be idled into place first, then looked up by the "TDialog" tag the
        // screen uses.
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("TDialog").getView();
        dialog.findViewById(way).performClick();
        dialog.findViewById(R.id.btn_pay).performClick();
    }

    /** The backend's order for the goods, on the Ping++ screen, which answers unpaid; then PayPal's web checkout of the cart, also unpaid. */
    @Test
    public void paidGoodsFromDetailAndCartAskThePaymentAndStayUnpaid() throws Exception {
        logIn();
        holder.language = "zh_CN";
        GameDetailActivity detail = openLoaded("g2");
        // The button's label before paying is kept, so the test can check later that the unpaid
        // answer leaves it unchanged.
        String price = detail.download.getText().toString();
        detail.download.performClick();
        pay(detail, R.id.change_alipay);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (request[0] = shadowOf(detail).getNextStartedActivityForResult()) != null
                && new ComponentName(detail, PaymentActivity.class).equals(request[0].intent.getComponent()));
        org.json.JSONObject charge = new org.json.JSONObject(request[0].intent.getStringExtra("charge"));
        // The charge that Ping++ receives is 600 for g2, with the goods id as its subject and
        // alipay as its channel.
        assertEquals(600, charge.getInt("amount"));
        assertEquals("g2", charge.getString("subject"));
        assertEquals("alipay", charge.getString("channel"));
        Activity pingpp = build(PaymentActivity.class, request[0].intent).setup().get();
        // The Ping++ screen's unpaid answer goes back to the detail page, whose button still shows
        // the price afterwards.
        shadowOf(detail).receiveResult(request[0].intent, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
        assertEquals(price, detail.download.getText().toString());
        detail.btnCart.performClick();
        waitFor(() -> detail.btnCart.getText().toString().equals(detail.getString(R.string.remov_cart)));

        // The language is switched before the cart opens, and the cart then pays through PayPal's
        // web checkout.
        holder.language = "en_US";
        ShoppingCartActivity cart = build(ShoppingCartActivity.class).setup().visible().get();
        waitFor(() -> cartNames(cart).size() == 1);
        cart.findViewById(R.id.btn_cart).performClick();
        pay(cart, R.id.change_paypal);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(cart)) != null && new ComponentName(cart, PaypalActivity.class).equals(started[0].getComponent()));
        Intent checkout = started[0];
        PaypalActivity paypal = build(PaypalActivity.class, checkout).setup().get();
        String page;
        // The checkout page is fetched directly; the page's own web view is not used here.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(checkout.getStringExtra("url")).build()).execute()) {
            page = response.body().string();
        }
        // Cuts out the link that ends in the Back anchor; the offset 6 skips the six characters of
        // href=" before the URL.
        String back = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">Back"));
        assertTrue(back, back.contains("?order_no=T"));
        // Sending the back link through the web view client acts as the user returning from
        // checkout with the order number.
        shadowOf(paypal.webView).getWebViewClient().shouldOverrideUrlLoading(paypal.webView, back);
        waitFor(paypal::isFinishing);
        assertEquals(cart.getString(R.string.app_info_121), ShadowToast.getTextOfLatestToast());
        // No goods are owned after the unpaid PayPal result.
        assertTrue(holder.ownedGoods.isEmpty());
    }

    private static void assertInstallAsked(Activity activity) {
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other started activities are skipped until the first ACTION_VIEW intent, which is the
        // install request.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The install intent carries the Android package archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The claimed game also reaches the VR home, which runs beside the store and lists the user's installed games to Unity. */
    @Test
    public void freeClaimDownloadsWithProgressThenAsksToInstall() throws Exception {
        logIn();
        // The login would pass the device type to the data engine; here it is set by hand, so the
        // data engine sees the same device type as the holder.
        com.belvonix.lorlavex.data.DataEngine.getInstance(RuntimeEnvironment.getApplication()).setDeviceType(holder.deviceType); // as the login does
        // The VR home activity is set up before the install, so it can pick up the package change.
        build(com.belvonix.vrhome.UnityPlayerActivity.class).setup();
        holder.remindNetwork = false;
        GameDetailActivity detail = openLoaded("g1");
        // the gear service runs after the store's first download; the page names a finished file "install" only then
        detail.bindService(new Intent(detail, GearService.class), holder.gearConnection, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.download), detail.download.getText().toString());
        detail.download.performClick();
        // A free claim starts the download; the label becomes install when it ends, with the
        // progress at 100.
        waitFor(() -> detail.download.getText().toString().equals(detail.getString(R.string.install)));
        assertEquals(detail.getString(R.string.install), detail.download.getText().toString());
        assertEquals(100f, detail.download.getProgress(), 0f);
        // The claim made g1 an owned goods of the user.
        assertEquals("g1", holder.ownedGoods.get(0).getGoodsid());

        // Clicking the finished button asks the system to install the apk.
        detail.download.performClick();
        assertInstallAsked(detail);

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.demo";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // The package is registered with the package manager before the broadcast is sent, so the
        // app can look it up when handling ACTION_PACKAGE_ADDED.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.demo")));
        assertTrue(waitFor(() -> {
            for (String[] m : com.unity3d.player.UnityPlayer.sentMessages) {
                // Each sent message holds the method name at index 1 and the payload at index 2;
                // the payload has to name the new package and include goods.png.
                if (m[1].equals("onAndroidAppsChanged") && m[2].contains("\"packageName\":\"com.example.demo\"") && m[2].contains("goods.png")) return true;
            }
            return false;
        }));
    }

    @Test
    public void ownedGoodsWithItsPackageInstalledOpensIt() throws Exception {
        logIn();
        holder.ownedGoods.add(new Gson().fromJson("{\"goodsid\":\"g1\"}", com.belvonix.lorlavex.bean.UserGoodsInfo.class));
        // The launcher intent resolves to com.example.demo.Main, so the page finds an installed,
        // owned game and shows open instead of download.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.demo");
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.demo";
        game.activityInfo.name = "com.example.demo.Main";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.demo";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(installed);
        packages.addResolveInfoForIntent(launcher, game);

        GameDetailActivity detail = openLoaded("g1");
        assertEquals(detail.getString(R.string.open), detail.download.getText().toString());
        detail.download.performClick();
        assertEquals("com.example.demo", nextStarted(detail).getComponent().getPackageName());
    }

    /** The manager's row of one task: its button starts, pauses, resumes and installs; remove drops the task. */
    @Test
    public void downloadManagerPausesResumesInstallsAndRemovesATask() throws Exception {
        MockWebServer files = new MockWebServer();
        okio.Buffer apk = new okio.Buffer().write(new byte[64 * 1024]);
        // 64 KB of zero bytes are sent at 1 KB every 50 ms, a little over three seconds in all, so
        // the pause lands in the middle of the download.
        files.enqueue(new MockResponse().setBody(apk.clone()).throttleBody(1024, 50, java.util.concurrent.TimeUnit.MILLISECONDS));
        // The second, unthrottled response serves the request made on resume.
        files.enqueue(new MockResponse().setBody(apk));
        GoodsInfo goods = new Gson().fromJson("{\"goodsid\":\"g1\",\"goodsdetail\":{\"goodsname\":\"Free Demo\"}}", GoodsInfo.class);
        // The goods are stored as extra1, so the manager row shows "Free Demo" rather than a file
        // name.
        OkDownload.request("g1_task", "u1", "2", OkGo.<java.io.File>get(files.url("/demo-game.apk").toString())).extra1(goods).save();
        signatureFromSplash(); // the splash's task: goods "osig" without detail, shown by its file name

        DownloadMngAllActivity manager = build(DownloadMngAllActivity.class).setup().visible().get();
        View root = manager.getWindow().getDecorView();
        layout(root);
        // The first start button belongs to the g1_task row, as the name check below confirms.
        Button button = root.findViewById(R.id.start);
        assertEquals("Free Demo", text(root, R.id.tv_name));
        button.performClick();
        com.lzy.okgo.model.Progress progress = OkDownload.getInstance().getTask("g1_task").progress;
        // The download has to be loading and have some bytes before the pause, or the fraction
        // check below could not fall strictly between 0 and 1.
        waitFor(() -> progress.status == com.lzy.okgo.model.Progress.LOADING && progress.currentSize > 0);
        click(button);
        // The row shows "继续" once the task has paused.
        waitFor(() -> "继续".contentEquals(button.getText()));
        assertEquals(com.lzy.okgo.model.Progress.PAUSE, progress.status);
        assertTrue(progress.fraction > 0 && progress.fraction < 1);

        click(button);
        // After resume the row's views can be rebound, so the start button is looked up again
        // after each layout until it shows "完成".
        waitFor(() -> {
            layout(root);
            return "完成".contentEquals(((Button) root.findViewById(R.id.start)).getText());
        });
        Button finished = root.findViewById(R.id.start);
        assertEquals("完成", finished.getText().toString());
        click(finished);
        assertInstallAsked(manager);

        // Removing the first row drops g1_task, leaving the splash's signature task, which is
        // shown by the file name osig.bin.
        click(root.findViewById(R.id.remove));
        shadowOf(Looper.getMainLooper()).idle();
        layout(root);
        assertEquals("osig.bin", text(root, R.id.tv_name));
        click(root.findViewById(R.id.remove));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the last task is removed, the manager shows its no-data view.
        assertEquals(View.VISIBLE, root.findViewById(R.id.nodata_view).getVisibility());
        files.shutdown();
    }

    /** A headset game: the downloaded apk is re-packed with the headset's signature file and signed before install. */
    @Test
    public void gearGameIsRepackedSignedAndThenInstalled() throws Exception {
        // The splash saves the signature file as osig.bin in the directory that GearPaths gives.
        assertEquals(new java.io.File(GearPaths.getPath(), "osig.bin").getPath(), signatureFromSplash().filePath);
        logIn();
        holder.remindNetwork = false;
        // Saves device d1 on the holder; this changes the device type, which tearDown sets back to
        // "2".
        holder.saveDevice("d1", "1", "");
        GameDetailActivity detail = openLoaded("g3");
        detail.bindService(new Intent(detail, GearService.class), holder.gearConnection, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        detail.download.performClick();
        waitFor(() -> detail.download.getText().toString().equals(detail.getString(R.string.install)));
        assertEquals(detail.getString(R.string.install), detail.download.getText().toString());

        // Index 1 is the game's task, because the splash's signature task was created first and
        // tasks from earlier tests were removed.
        com.lzy.okgo.model.Progress progress = com.lzy.okgo.db.DownloadManager.getInstance().getAll().get(1);
        // The task's stage must be the signed event, which is set once the repacking and signing
        // have finished.
        assertEquals(GearEvent.EVENT_SIGNED_SUCESS, ((TaskPathBean) progress.extra2).stage);
        List<String> signed = new ArrayList<>();
        // JarFile only reports code signers for an entry after that entry has been read to its
        // end, so every entry is drained before getCodeSigners is checked.
        try (JarFile apk = new JarFile(progress.filePath, true)) {
            for (JarEntry entry : java.util.Collections.list(apk.entries())) {
                try (java.io.InputStream in = apk.getInputStream(entry)) {
                    while (in.read() != -1) ;
                }
                if (entry.getCodeSigners() != null) signed.add(entry.getName());
            }
            // Platforms from 11 on install a recent game only with a v2 signature and resources.arsc stored.
            assertEquals(JarEntry.STORED, apk.getEntry("resources.arsc").getMethod());
        }
        // The signed entries include assets/osig.bin, which shows that the signature file was
        // packed into the apk before signing.
        assertEquals(java.util.Arrays.asList("META-INF/MANIFEST.MF", "AndroidManifest.xml", "classes.dex", "resources.arsc", "assets/osig.bin"), signed);
        // ApkVerifier checks from platform 24 on, so a missing or broken v2 signature makes the
        // check fail with the errors shown.
        ApkVerifier.Result verified = new ApkVerifier.Builder(new java.io.File(progress.filePath)).setMinCheckedPlatformVersion(24).build().verify();
        assertTrue(verified.getErrors().toString(), verified.isVerifiedUsingV2Scheme());

        // The install click goes through click, so the download click made earlier in the same
        // frame cannot block it.
        click(detail.download);
        assertInstallAsked(detail);
    }
}
