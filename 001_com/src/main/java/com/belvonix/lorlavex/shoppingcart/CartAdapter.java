/*
 * Binds a caller-owned list of cart entries to rows with a check box, icon, name, price and delete
 * button. Taps on the check box and the delete button go to the single select and delete listeners
 * along with the row's current position; the adapter itself changes neither the list nor any
 * entry's selection. Listeners added under a key hear from refreshData whether the list is empty,
 * so callers call refreshData after changing the list.
 */
package com.belvonix.lorlavex.shoppingcart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.LiveBean;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.downloadmng.DownloadCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the shopping cart: a check box to select the goods, icon, name, price and a delete
 * button. The screens registered as listeners hear whether the cart is empty.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartHolder> {
    public interface CartDeleteListener {
        void onDelete(int position, LiveBean item);
    }

    public interface CartSelectListener {
        void onSelect(int position, List<LiveBean> items);
    }

    private final Context context;
    private final List<LiveBean> items;
    /**
     * Insertion order sets the order of notification, and adding under an existing key replaces
     * that listener; in refreshData, objects that are not a DownloadCallback are skipped.
     */
    private final Map<String, Object> listeners = new LinkedHashMap<>();
    private CartSelectListener selectListener;
    private CartDeleteListener deleteListener;

    public CartAdapter(Context context, List<LiveBean> items) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes show up on the next refresh
        // or bind.
        this.items = items;
    }

    public void setSelectListener(CartSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDeleteListener(CartDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void addListener(String key, Object listener) {
        listeners.put(key, listener);
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    public List<LiveBean> getItems() {
        return items;
    }

    /** Redraws the rows and tells the listeners whether the cart is empty. */
    public void refreshData() {
        notifyDataSetChanged();
        for (Object listener : listeners.values()) {
            if (listener instanceof DownloadCallback) {
                // An empty list calls showEmptyState(-1); any other list calls hideEmptyState.
                if (items.isEmpty()) {
                    ((DownloadCallback) listener).showEmptyState(-1);
                } else {
                    ((DownloadCallback) listener).hideEmptyState();
                }
            }
        }
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(final CartHolder holder, int position) {
        final LiveBean item = items.get(position);
        // getGoodsInfo() must not be null; a null detail leaves the name and price blank and loads
        // no icon.
        GoodsInfo.GoodsdetailBean detail = item.getGoodsInfo().getGoodsdetail();
        holder.select.setChecked(item.isSelect());
        holder.name.setText(detail == null ? "" : detail.getGoodsname());
        // The price comes before the symbol, so 9.99 and "$" show as "9.99$".
        holder.price.setText(detail == null ? "" : detail.getShowprice() + detail.getCurrencySymbol());
        // Icons are loaded only when the context is a CommonBaseActivity; otherwise the icon view
        // keeps whatever it showed before.
        if (detail != null && context instanceof CommonBaseActivity) {
            ((CommonBaseActivity) context).loadImage(detail.getIconurl(), holder.icon);
        }
        // The listeners are made fresh on each bind and read the adapter position at click time,
        // so a row that has moved reports its current index, or RecyclerView.NO_POSITION while it
        // is being removed.
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSelect(holder.getAdapterPosition(), items);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // The entry passed is the one captured at bind time, together with the
                    // position current at the click.
                    deleteListener.onDelete(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once so that rebinding does not search the layout again.
     */
    static class CartHolder extends RecyclerView.ViewHolder {
        final CheckBox select;
        final ImageView icon;
        final TextView name;
        final TextView price;
        final View delete;

        CartHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.ck_select);
            icon = itemView.findViewById(R.id.iv_game_icon);
            name = itemView.findViewById(R.id.tv_game_name);
            price = itemView.findViewById(R.id.tv_game_price);
            delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
