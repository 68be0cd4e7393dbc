/*
 * Puts a list of header views ahead of a wrapped adapter's rows and shifts every later position
 * down by the header count. Header rows get view types counted up from TYPE_HEADER, one per
 * header, so onCreateViewHolder can tell them apart and hand back the stored view itself. Every
 * other row goes to the wrapped adapter at its shifted position.
 */
package com.belvonix.lorlavex.downloadmng;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the rows of another adapter.
 */
public class HeaderViewAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i has view type TYPE_HEADER + i, so any type the wrapped adapter returns in that
     * range would be taken for a header.
     */
    private static final int TYPE_HEADER = 0x40000000;
    private final T wrapped;
    private final List<View> headers = new ArrayList<>();

    public HeaderViewAdapter(T wrapped) {
        this.wrapped = wrapped;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // The whole set is redrawn because every wrapped row moves down by one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // With two headers, position 1 gives TYPE_HEADER + 1 and position 2 becomes wrapped
            // position 0.
            return TYPE_HEADER + position;
        }
        return wrapped.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            View header = headers.get(viewType - TYPE_HEADER);
            // A RecyclerView row needs RecyclerView.LayoutParams; the header spans the full width.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are never bound; they show the view as it was added.
        if (position >= headers.size()) {
            wrapped.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + wrapped.getItemCount();
    }
}
