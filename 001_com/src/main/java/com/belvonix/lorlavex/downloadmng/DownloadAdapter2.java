package com.belvonix.lorlavex.downloadmng;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.view.recyclerview.AdapterWrapper;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods that have a download task, with how far each has come; a tap opens the goods' detail page.
 */
public class DownloadAdapter2 extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder> {
    private final Context context;
    private final ArrayList<GoodsInfo> goods;
    private final List<Progress> progresses = new ArrayList<>();
    private final Map<String, AdapterWrapper> wrappers = new LinkedHashMap<>();
    private final Map<String, DownloadCallback> callbacks = new LinkedHashMap<>();

    public DownloadAdapter2(Context context, ArrayList<GoodsInfo> goods, String from) {
        this.context = context;
        this.goods = goods;
    }

    public void addWrapper(String key, AdapterWrapper wrapper) {
        wrappers.put(key, wrapper);
    }

    public void addCallback(String key, DownloadCallback callback) {
        callbacks.put(key, callback);
    }

    public void remove(String key) {
        wrappers.remove(key);
        callbacks.remove(key);
    }

    /** Reloads the tasks; an empty list is reported as state -1. */
    public void refresh(int page) {
        goods.clear();
        progresses.clear();
        for (Progress progress : DownloadManager.getInstance().getAll()) {
            if (progress.extra1 instanceof GoodsInfo) {
                goods.add((GoodsInfo) progress.extra1);
                progresses.add(progress);
            }
        }
        for (AdapterWrapper wrapper : wrappers.values()) {
            wrapper.onDataChanged();
        }
        for (DownloadCallback callback : callbacks.values()) {
            callback.onLoadFinished(goods.isEmpty() ? -1 : goods.size());
        }
    }

    @Override
    public GoodsAdapter.GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsAdapter.GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_game, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsAdapter.GoodsHolder holder, int position) {
        final GoodsInfo goodsInfo = goods.get(position);
        Progress progress = progresses.get(position);
        GoodsInfo.GoodsdetailBean detail = goodsInfo.getGoodsdetail();
        holder.name.setText(detail == null ? progress.fileName : detail.getGoodsname());
        holder.info.setText((int) (progress.fraction * 100) + "%");
        holder.price.setText(progress.status == Progress.FINISH ? context.getString(R.string.install) : "");
        if (detail != null && context instanceof CommonBaseActivity) {
            ((CommonBaseActivity) context).loadImage(detail.getIconurl(), holder.icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("TAG", 1002);
                intent.putExtra("localBean", goodsInfo);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }
}
