/*
 * Binds each GoodsInfo of the caller's list to a row and opens GameDetailActivity on a tap. Rows
 * read the list by position at bind time. After changing the list, the caller calls updateItems,
 * which redraws from a position to the end and also fully refreshes every registered wrapping
 * adapter. What a row shows depends on deviceType, read from AppInfoHolder when the adapter is
 * built.
 */
package com.belvonix.lorlavex.downloadmng;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.core.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of goods (icon, name, rating and price) on the home page and the game lists; a tap opens the
 * goods' detail page. The adapters that wrap this one are registered so that a refresh reaches the
 * one the list shows.
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder> {
    private final Context context;
    private final List<GoodsInfo> goods;
    private final String from;
    /**
     * Keyed wrapping adapters; registering a second one under the same key replaces the first, and
     * they are notified in registration order.
     */
    private final Map<String, RecyclerView.Adapter> wrappers = new LinkedHashMap<>();
    /** Headset type whose game the rows describe. */
    public String deviceType;

    /**
     * deviceType is read only here, so a later change in AppInfoHolder reaches the rows only if
     * the public field is set again.
     */
    public GoodsAdapter(Context context, ArrayList<GoodsInfo> goods, String from) {
        this.context = context;
        this.goods = goods;
        this.from = from;
        deviceType = AppInfoHolder.getInstance(context).deviceType;
    }

    public void register(String key, RecyclerView.Adapter wrapper) {
        wrappers.put(key, wrapper);
    }

    public void unregister(String key) {
        wrappers.remove(key);
    }

    /** Redraws the rows from position on, through the adapters that show them. */
    public void updateItems(int position) {
        // The count runs from position to the end, clamped at zero: with 10 goods, position 3
        // redraws 7 rows and position 12 redraws none.
        notifyItemRangeChanged(position, Math.max(0, goods.size() - position));
        for (RecyclerView.Adapter wrapper : wrappers.values()) {
            // Every registered wrapper gets a full refresh, whether or not it shows the changed
            // rows.
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_game, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        final GoodsInfo goodsInfo = goods.get(position);
        GoodsInfo.GoodsdetailBean detail = goodsInfo.getGoodsdetail();
        // The game entry is picked by deviceType. A missing map or entry leaves game null, and the
        // row then shows the app_info_72 text instead of the level and count.
        GoodsInfo.GameBean game = goodsInfo.getGamesMap() == null ? null : goodsInfo.getGamesMap().get(deviceType);
        holder.name.setText(detail == null ? "" : detail.getGoodsname());
        // The info line is the level, a label, two spaces, the count and a label, e.g. level 4
        // with count 120 reads 4, label, two spaces, 120, label.
        holder.info.setText(game == null ? context.getString(R.string.app_info_72)
                : game.getLevel() + context.getString(R.string.app_info_74) + "  " + game.getCount() + context.getString(R.string.app_info_75));
        // The price is blank without detail. A GameBaseActivity formats it itself, and any other
        // context joins showprice with the currency symbol.
        holder.price.setText(detail == null ? "" : context instanceof GameBaseActivity
                ? ((GameBaseActivity) context).formatPrice(goodsInfo) : detail.getShowprice() + detail.getCurrencySymbol());
        // Icons load only through a CommonBaseActivity context and only when detail exists.
        if (detail != null && context instanceof CommonBaseActivity) {
            ((CommonBaseActivity) context).loadImage(detail.getIconurl(), holder.icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameDetailActivity.class);
                // The extra TAG is 1001 when the list was opened with from equal to FROM_HOME and
                // 1002 for any other value, including null.
                intent.putExtra("TAG", "FROM_HOME".equals(from) ? 1001 : 1002);
                intent.putExtra("localBean", goodsInfo);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Holds the four views found once per row, so binding does not search the layout again.
     */
    static class GoodsHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView info;
        final TextView price;

        GoodsHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_icon);
            name = itemView.findViewById(R.id.tv_game_name);
            info = itemView.findViewById(R.id.tv_game_info);
            price = itemView.findViewById(R.id.tv_game_price);
        }
    }
}
