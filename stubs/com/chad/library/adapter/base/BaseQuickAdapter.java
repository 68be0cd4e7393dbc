package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvonix.lorlavex.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's adapter (com.chad.library, not served by any
 * registry), under the names its callers use: one item layout bound by convert(holder, item); with a
 * load-more listener (a) a footer row asks for the next page when it shows, and g() (page loaded),
 * h() (failed, a tap retries) and f() (no more pages) set its state; b(firstOnly) makes items fade in
 * only the first time they show.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_LOAD_MORE = 0x00000222;
    private static final int LOAD_IDLE = 1, LOAD_LOADING = 2, LOAD_FAIL = 3, LOAD_END = 4;

    /** Asked for the next page when the load-more row shows. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int layoutResId;
    protected List<T> mData;
    private RequestLoadMoreListener loadMoreListener;
    private int loadState = LOAD_IDLE;
    private boolean firstOnly = true;
    private int lastAnimated = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void a(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadState = LOAD_IDLE;
    }

    public void b(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    /** The page arrived: the next time the footer shows it asks again. */
    public void g() {
        loadState = LOAD_IDLE;
    }

    public void h() {
        loadState = LOAD_FAIL;
    }

    public void f() {
        loadState = LOAD_END;
    }

    private boolean hasFooter() {
        return loadMoreListener != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mData.size() ? TYPE_LOAD_MORE : super.getItemViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LOAD_MORE ? R.layout.brvah_load_more : layoutResId;
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) != TYPE_LOAD_MORE) {
            convert(holder, mData.get(position));
            return;
        }
        if (loadState == LOAD_IDLE) {
            loadState = LOAD_LOADING;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                }
            });
        }
        showLoadState(holder);
    }

    private void showLoadState(final K holder) {
        TextView text = (TextView) holder.itemView.findViewById(R.id.brvah_load_text);
        holder.itemView.findViewById(R.id.brvah_load_progress).setVisibility(loadState == LOAD_LOADING ? View.VISIBLE : View.GONE);
        text.setText(loadState == LOAD_FAIL ? R.string.brvah_load_failed : loadState == LOAD_END ? R.string.brvah_load_end : R.string.brvah_loading);
        holder.itemView.setOnClickListener(loadState != LOAD_FAIL ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadState = LOAD_LOADING;
                showLoadState(holder);
                if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (holder.getItemViewType() == TYPE_LOAD_MORE || (firstOnly && position <= lastAnimated)) return;
        lastAnimated = Math.max(lastAnimated, position);
        holder.itemView.setAlpha(0f);
        holder.itemView.animate().alpha(1f).setDuration(300).start();
    }
}
