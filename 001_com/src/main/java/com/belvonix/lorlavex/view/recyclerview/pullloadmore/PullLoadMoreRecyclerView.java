/*
 * Builds a RecyclerView inside a SwipeRefreshLayout inside this LinearLayout, all in code with
 * match-parent sizes. Refresh and load-more share one loading flag, so only one request is in
 * flight at a time. The caller must call setPullLoadMoreCompleted when its request ends, otherwise
 * neither callback fires again. The listener must be set first; without it, a pull only hides the
 * spinner again.
 */
package com.belvonix.lorlavex.view.recyclerview.pullloadmore;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list with pull-to-refresh and load-more: pulling down calls onRefresh, scrolling to the end
 * calls onLoadMore, once, until setPullLoadMoreCompleted ends the load. Each can be switched off
 * (setPullRefreshEnable, setPushRefreshEnable).
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    /**
     * Callers implement onRefresh; onLoadMore has an empty default body.
     */
    public interface RefreshLoadMoreListener {
        void onRefresh();

        /** Screens that never load more pages leave this out. */
        default void onLoadMore() {
        }
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private RefreshLoadMoreListener listener;
    /**
     * Load-more is on until setPushRefreshEnable(false).
     */
    private boolean pushRefreshEnable = true;
    /**
     * Shared by both paths: set before calling the listener, cleared only by
     * setPullLoadMoreCompleted.
     */
    private boolean loading;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The gesture has already started the spinner, so it is stopped here; otherwise it
                // would keep spinning with no request behind it.
                if (listener == null || loading) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                loading = true;
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) false means
                // the end is reached. For example, with dy = 12 and the last row fully shown,
                // onLoadMore runs once, and further scrolls are ignored while loading is true.
                if (dy > 0 && pushRefreshEnable && !loading && listener != null && !view.canScrollVertically(1)) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * A RecyclerView lays out nothing without a layout manager, so this, or setting one through
     * getRecyclerView, is needed before rows appear.
     */
    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Turns the pull gesture on or off; scrolling to the end is governed separately by
     * pushRefreshEnable.
     */
    public void setPullRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    public void setOnPullLoadMoreListener(RefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Ends the refresh or load in progress, so the next pull or scroll to the end asks again. */
    public void setPullLoadMoreCompleted() {
        // Also runs after a load-more; hiding a spinner that is not showing does no harm.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
    }
}
