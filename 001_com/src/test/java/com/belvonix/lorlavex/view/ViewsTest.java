/*
 * Checks the behaviour of the app's custom views and of one layout. Each test builds a view and
 * sizes it with the layout helper where geometry matters. It then drives the view with built
 * MotionEvents, scrolls, clicks or a recording Canvas, and checks the resulting state or the
 * listener calls. Native graphics mode makes text measuring give real widths, which the price
 * check relies on.
 */
package com.belvonix.lorlavex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.recyclerview.AdapterWrapper;
import com.belvonix.lorlavex.view.recyclerview.pullloadmore.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The rules of the app's own views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an event whose down time and event time are both now, with no meta state.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Measures with exact specs and lays out at the origin, so the view gets exactly this size
     * without a parent.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void starBarTakesItsMarkFromTheTouchAndRoundsUpInIntegerMode() {
        StarBar starBar = new StarBar(context);
        final List<Float> heard = new ArrayList<>();
        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarMarkChanged(float starMark) {
                heard.add(starMark);
            }
        });
        // Stars are 20 dp wide with a 5 dp gap, so step is one star plus one gap in pixels.
        float size = 20 * context.getResources().getDisplayMetrics().density;
        float step = size + 5 * context.getResources().getDisplayMetrics().density;
        // 60% into the second star.
        starBar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, step + 0.6f * size, 1));
        assertEquals(1.6f, starBar.getStarMark(), 0.01f);
        // In integer mode the same point, 1.6, rounds up to 2 on the release.
        starBar.setIntegerMark(true);
        starBar.onTouchEvent(touch(MotionEvent.ACTION_UP, step + 0.6f * size, 1));
        assertEquals(2f, starBar.getStarMark(), 0f);
        // Both the down and the up reached the listener.
        assertEquals(2, heard.size());
        // A disabled bar only shows its mark.
        starBar.setEnabled(false);
        // Were the bar enabled, a touch at x 0 would give a mark of 0.
        starBar.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 1));
        assertEquals(2f, starBar.getStarMark(), 0f);
    }

    @Test
    public void pullLoadMoreAsksForOnePageAtATimeUntilCompletedAndNotWhenSwitchedOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullLoadMoreRecyclerView list = new PullLoadMoreRecyclerView(activity);
        final int[] loads = new int[1];
        list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.RefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.setLinearLayout();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        // The list sits in the activity so its RecyclerView can lay out rows.
        activity.setContentView(list);
        // 30 rows of 100 px make 3000 px of content in a list 600 px tall.
        layout(list, 400, 600);
        RecyclerView recyclerView = list.getRecyclerView();
        // Scrolling 1000 px stops well short of the last row, so no load is asked for.
        recyclerView.scrollBy(0, 1000);
        assertEquals(0, loads[0]);
        // The large scroll stops at the end of the list and triggers one load.
        recyclerView.scrollBy(0, 10000);
        assertEquals(1, loads[0]);
        // Moving up and back to the end while the first load is unfinished must not ask again.
        recyclerView.scrollBy(0, -500);
        recyclerView.scrollBy(0, 10000);
        assertEquals(1, loads[0]);
        // Completing the load re-arms it, so the next return to the end asks for the second page.
        list.setPullLoadMoreCompleted();
        recyclerView.scrollBy(0, -500);
        recyclerView.scrollBy(0, 10000);
        assertEquals(2, loads[0]);
        list.setPullLoadMoreCompleted();
        // With push refresh switched off, reaching the end asks for nothing, even after a
        // completed load.
        list.setPushRefreshEnable(false);
        recyclerView.scrollBy(0, -500);
        recyclerView.scrollBy(0, 10000);
        assertEquals(2, loads[0]);
    }

    @Test
    public void oneKeyClearEditTextShowsItsIconWhileFocusedWithTextAndATapOnItClears() {
        OneKeyClearEditText edit = new OneKeyClearEditText(context);
        edit.setLayoutParams(new ViewGroup.LayoutParams(400, 100));
        layout(edit, 400, 100);
        edit.setText("user@example.com");
        // The right compound drawable slot stays empty while the field lacks focus, even though it
        // has text.
        assertNull(edit.getCompoundDrawables()[2]);
        // onFocusChange is called directly, as the field's own focus listener.
        edit.onFocusChange(edit, true);
        assertNotNull(edit.getCompoundDrawables()[2]);
        // Laid out again because adding the icon changes the total right padding that the tap
        // point is derived from.
        layout(edit, 400, 100);
        // Tapping halfway into the right padding lands inside the icon area, which clears the text
        // and with it the icon.
        edit.onTouchEvent(touch(MotionEvent.ACTION_UP, 400 - edit.getTotalPaddingRight() / 2f, 50));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void priceTextViewDrawsTheCurrencyBeforeThePriceAndShrinksItToFit() {
        // Title "Total" and a number size of 60 px are passed as attributes, as a layout would
        // pass them.
        PriceTextView price = new PriceTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title_text, "Total").addAttribute(R.attr.num_textsize, "60px").build());
        price.setText("1234.50");
        layout(price, 150, 60);
        final List<String> texts = new ArrayList<>();
        final List<Float> sizes = new ArrayList<>();
        // The Canvas subclass records each drawText with its text and paint size instead of
        // painting; the title is drawn first and the price second.
        price.draw(new Canvas(Bitmap.createBitmap(150, 60, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                sizes.add(paint.getTextSize());
            }
        });
        assertEquals("Total", texts.get(0));
        assertEquals(context.getString(R.string.shopping_cart_currency_symbol) + "1234.50", texts.get(1));
        // Below the 60 px asked for, so the price was shrunk.
        assertTrue(sizes.get(1) < 60);
        // Measures both texts with a fresh Paint at the recorded sizes; together their widths must
        // fit within the 150 px view.
        Paint paint = new Paint();
        paint.setTextSize(sizes.get(0));
        float titleWidth = paint.measureText("Total");
        paint.setTextSize(sizes.get(1));
        assertTrue(titleWidth + paint.measureText(texts.get(1)) <= 150);
    }

    @Test
    public void adapterWrapperFooterTapRetriesAfterAnErrorAndLoadsMoreWhenOffered() {
        // The inner adapter has no items, so the wrapper's only row is its footer.
        AdapterWrapper wrapper = new AdapterWrapper(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });
        final List<String> heard = new ArrayList<>();
        wrapper.setListener(new AdapterWrapper.LoadMoreListener() {
            @Override
            public void onRetry() {
                heard.add("retry");
            }

            @Override
            public void onLoadMore() {
                heard.add("more");
            }
        });
        assertEquals(1, wrapper.getItemCount());
        // The footer view is created once and reused through the state changes below.
        View footer = wrapper.onCreateViewHolder(new FrameLayout(context), wrapper.getItemViewType(0)).itemView;
        // Taps in states 1, 2 and 4 yield only two callbacks, retry before more, so one of these
        // states ignores a tap.
        wrapper.showFooterState(1);
        footer.performClick();
        wrapper.showFooterState(2);
        footer.performClick();
        wrapper.showFooterState(4);
        footer.performClick();
        assertEquals("[retry, more]", heard.toString());
    }

    @Test
    public void gameDetailBottomBarShowsTheCartButtonBesideTheDownloadButton() {
        // Inflated through a StoreTheme wrapper so the layout resolves that theme's attributes;
        // only the bottom bar is kept.
        View bar = View.inflate(new ContextThemeWrapper(context, R.style.StoreTheme), R.layout.activity_gamedetail, null)
                .findViewById(R.id.rlBottomBar);
        TextView cart = bar.findViewById(R.id.btn_cart);
        cart.setText(R.string.remov_cart);
        // The bar is 320 dp wide and 200 px high, and the cart button's right edge must not pass
        // the download button's left edge.
        layout(bar, (int) (320 * context.getResources().getDisplayMetrics().density), 200);
        assertTrue(cart.getRight() <= bar.findViewById(R.id.download_btn).getLeft());
    }
}
