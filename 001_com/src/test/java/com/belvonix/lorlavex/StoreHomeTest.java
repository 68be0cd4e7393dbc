/*
 * Drives the store's home tab, category tab and the web and video pages they open, with
 * Robolectric's paused main looper, against a local backend. Each test gets its own backend,
 * started in setUp from the shared seed with ten extra goods of category "1" and stopped in
 * tearDown. setUp also drops the in-memory app state before any activity is built. Network answers
 * come on other threads, so every check waits through StoreTests.waitFor, which idles the main
 * looper between polls. The shown, clicked and fragment helpers force a list layout, read the
 * screen a click started and find a nested fragment.
 */
package com.belvonix.lorlavex;

import static com.belvonix.lorlavex.StoreTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.bean.BannerInfoListBean;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.downloadmng.GameDetailActivity;
import com.belvonix.lorlavex.fragment.HomeFragment;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;
import com.chaychan.library.BottomBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import backend.StoreBackend;
import cn.jzvd.JZVideoPlayer;

/** Home tab, category tab with its paged list, and the web pages they open. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreHomeTest {
    /**
     * Built by StoreTests.startBackend, which also points the app's API at its baseUrl, so it must
     * exist before any activity is built.
     */
    private StoreBackend backend;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so no activity in the test starts with the storage
        // permission missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // newProcess drops the cached AppInfoHolder, so nothing a previous test left in memory
        // carries over; the fresh holder gets a country before the first screen asks for it.
        StoreTests.newProcess(app).saveCountryInfo("en_US", "US", "1", "usd");
        // twelve goods of category "1": a page of ten, then the last two
        backend = StoreTests.startBackend(seed -> {
            JsonArray goods = seed.getAsJsonArray("goods");
            for (int i = 0; i < 10; i++) {
                // deepCopy gives each entry its own object; adding the same object ten times would
                // leave all ten entries as one object with goodsid "p9".
                JsonObject copy = goods.get(1).getAsJsonObject().deepCopy();
                copy.addProperty("goodsid", "p" + i);
                goods.add(copy);
            }
        });
    }

    @After
    public void tearDown() {
        // startBackend set this property to the temporary seed file; clearing it keeps later
        // backends in the same JVM off this test's seed.
        System.clearProperty("backend.seed");
        backend.stop();
    }

    /** Lays the list out at the given position and returns the view with the id, if shown. */
    private static View shown(RecyclerView list, int position, int id) {
        // scrollToPosition only asks for a scroll; the measure and layout with the list's own size
        // carry it out at once, so the row at position is bound before the lookup.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Returns the first view with that id among the laid-out rows, or null when none of them
        // has it.
        return list.findViewById(id);
    }

    private static Intent clicked(Activity activity, View view) {
        view.performClick();
        // Each call takes one recorded intent off the activity's queue; null when the click
        // started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Searches depth first through child managers, but only of fragments that still have a
            // host, since a fragment with no host has no usable child manager.
            T inner = f.getHost() == null ? null : fragment(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void homeShowsBannerStoreTutorialAndMoreForTheChosenDeviceAndRefreshes() throws Exception {
        // The device is saved before MainActivity is built, so the home page loads for it.
        AppInfoHolder.getInstance(app).saveDevice("d1", "1", "");
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final RecyclerView list = home.findViewById(R.id.recyclerView);
        // Four fixed rows (banner, store, tutorial, "more") followed by three goods rows.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4 + 3));

        ViewGroup bannerView = (ViewGroup) shown(list, 0, R.id.banner);
        // 150dp times the screen density, rounded: 150 px at density 1.0, 300 px at 2.0.
        assertEquals("the banner keeps its 150dp", Math.round(150 * app.getResources().getDisplayMetrics().density), bannerView.getHeight());
        ViewGroup pager = (ViewGroup) bannerView.getChildAt(0);
        // The banner's pager gets its pages only after the banner answer arrives.
        assertTrue(waitFor(() -> pager.getChildCount() > 0));
        Intent detail = clicked(home, pager.getChildAt(0));
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("localBean"));

        Intent store = clicked(home, shown(list, 1, R.id.llStore));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(backend.baseUrl().replace("/home", "") + "/files/agreement.html", store.getDataString());

        Intent tutorial = clicked(home, shown(list, 2, R.id.llTutorial));
        assertEquals(WebTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        WebTutorialActivity page = Robolectric.buildActivity(WebTutorialActivity.class, tutorial).setup().get();
        WebView web = page.findViewById(R.id.wv1);
        String serial = DeviceUtils.getSerialNumber();
        // The tutorial page adds the device serial as skey and also puts that serial on the
        // clipboard.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/agreement.html?skey=" + serial));
        assertEquals(serial, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Starting a page whose address carries the serial and an access token makes the web
        // client queue exactly one download.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://dashboard.oculus.com/osig/?serial=" + serial + "&access_token=t", null);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        Intent more = clicked(home, shown(list, 3, R.id.tv_recommendMore));
        GameListTJActivity recommended = Robolectric.buildActivity(GameListTJActivity.class, more).setup().get();
        final RecyclerView all = ((PullLoadMoreRecyclerView) recommended.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // At least 13 rows, well past the three goods the home page shows.
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() >= 13));

        SwipeRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // onRefresh is called directly rather than by a swipe, so the indicator is set by hand;
        // the fragment must clear it once the reload answers.
        refresh.setRefreshing(true);
        fragment(home.getSupportFragmentManager(), HomeFragment.class).onRefresh();
        assertTrue(waitFor(() -> !refresh.isRefreshing()));
    }

    @Test
    public void categoryOpensItsListWhichLoadsTheNextPageAndStopsAtTheEnd() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomBarLayout) home.findViewById(R.id.bbl)).getBottomItem(1).performClick();
        // A one-slot array lets the lambda keep the list it finds; the list exists only after the
        // category tab's fragment is created.
        final RecyclerView[] types = new RecyclerView[1];
        assertTrue(waitFor(() -> (types[0] = home.findViewById(R.id.recylerview)) != null
                && types[0].getAdapter().getItemCount() == 2 && shown(types[0], 0, R.id.tv_classify) != null));
        // The row holds the click listener, so the click goes to the label's parent.
        Intent open = clicked(home, (View) shown(types[0], 0, R.id.tv_classify).getParent());
        assertEquals(GameListFLActivity.class.getName(), open.getComponent().getClassName());

        GameListFLActivity category = Robolectric.buildActivity(GameListFLActivity.class, open).setup().visible().get();
        // The category picked on the tab names the list screen.
        assertEquals("Games", ((TextView) category.findViewById(R.id.title)).getText().toString());
        final RecyclerView list = ((PullLoadMoreRecyclerView)
                category.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // The first page of ten goods plus the footer row.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10 + 1));
        TextView footer = (TextView) shown(list, 10, R.id.item_load_tv);
        // While more pages remain, the footer shows app_info_99.
        assertEquals(app.getString(R.string.app_info_99), footer.getText().toString());

        ((View) footer.getParent()).performClick();
        // Clicking the footer loads the last two goods: 12 goods plus the footer.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12 + 1));
        // The footer variable still holds the first footer view, so this check relies on the list
        // binding the footer to that same view.
        assertEquals(app.getString(R.string.footer_hint_load_normal), footer.getText().toString());
    }

    @Test
    public void bannerGearVrAndDirectPlayPagesOpenTheirAddresses() throws Exception {
        BannerInfoListBean banner = new Gson().fromJson(
                "{\"urltype\":1,\"title\":\"News\",\"jumpurl\":\"" + backend.baseUrl() + "/files/agreement.html\"}", BannerInfoListBean.class);
        WebBannerActivity bannerPage = Robolectric.buildActivity(WebBannerActivity.class,
                new Intent(app, WebBannerActivity.class).putExtra("TAG", banner)).setup().get();
        assertEquals(banner.getJumpurl(), shadowOf((WebView) bannerPage.findViewById(R.id.wv1)).getLastLoadedUrl());
        assertEquals("News", ((TextView) bannerPage.findViewById(R.id.title)).getText().toString());

        String gearUrl = backend.baseUrl() + "/files/agreement.html";
        WebTutorialGearVRActivity gear = Robolectric.buildActivity(WebTutorialGearVRActivity.class,
                new Intent(app, WebTutorialGearVRActivity.class).putExtra("url", gearUrl)).setup().get();
        assertEquals(gearUrl, shadowOf((WebView) gear.findViewById(R.id.wv1)).getLastLoadedUrl());
        // The Gear VR page shows a fixed title rather than one from the intent.
        assertEquals(app.getString(R.string.tutorial_gearvr), ((TextView) gear.findViewById(R.id.title)).getText().toString());

        ActivityDirectPlay play = Robolectric.buildActivity(ActivityDirectPlay.class).setup().get();
        JZVideoPlayer full = play.getWindow().getDecorView().findViewById(cn.jzvd.R.id.jz_fullscreen_id);
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, full.currentScreen);
        // The direct-play screen goes fullscreen at once with the backend's video7.mp4.
        assertTrue(full.getCurrentUrl().toString().endsWith("/files/video7.mp4"));
        // Fetching the player's address checks that the backend serves it as video/mp4;
        // try-with-resources closes the response.
        try (okhttp3.Response video = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(full.getCurrentUrl().toString()).build()).execute()) {
            assertEquals("video/mp4", video.header("Content-Type"));
        }
    }
}
