/*
 * Follows the launcher flow with Robolectric's paused main looper: the splash screen, then the
 * headset choice, then the home page, which must list the goods of the backend's default seed. The
 * backend starts on a free port before each test, and the app is pointed at it before any activity
 * is built. Both helpers idle the main looper between polls, because network answers come on other
 * threads. goodsNames lays the home list out at its end and reads the game names of the laid-out
 * rows.
 */
package com.belvonix.lorlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.network.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import backend.StoreBackend;

/** The store from the launcher: splash, headset choice, then the home page with the backend's goods. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreStartTest {
    private StoreBackend backend;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 lets the backend pick a free port; baseUrl then carries that port.
        backend = StoreBackend.start(0);
        ApiConfig.setBaseUrl(backend.baseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the main looper until the activity starts another one (network answers come on their own threads). */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 400 rounds of 20 ms real sleep plus 100 ms of looper time, about 8 s of real time;
        // intents with no component are consumed and skipped.
        for (int i = 0; i < 400; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return null;
    }

    /** The goods rows of the home list, scrolled to its end (the banner and tiles come first). */
    private static List<String> goodsNames(View root) {
        List<String> names = new ArrayList<>();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The banner and tiles come first, so only scrolling to the last row brings the goods rows
        // into the layout.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only goods rows have tv_game_name, so header rows are left out.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_game_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void launcherShowsHeadsetChoiceThenHomeWithSeededGoods() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent glass = nextStarted(splash);
        assertNotNull("the splash opened nothing", glass);
        assertEquals(GlassActivity.class.getName(), glass.getComponent().getClassName());

        GlassActivity glassActivity = Robolectric.buildActivity(GlassActivity.class, glass).setup().get();
        glassActivity.findViewById(R.id.btn_go).performClick();
        // Pressing btn_go starts MainActivity directly, so the intent is read at once with no
        // waiting.
        Intent main = shadowOf(glassActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
        List<String> names = new ArrayList<>();
        // Re-reads the names each round, for up to 200 rounds, until the first seeded good has
        // shown.
        for (int i = 0; i < 200 && !names.contains("Free Demo"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            names = goodsNames(home.getWindow().getDecorView());
        }
        // The home page shows three goods, with "Free Demo" first.
        assertEquals(3, names.size());
        assertEquals("Free Demo", names.get(0));
    }
}
