/*
 * Feeds a RecyclerView with category tiles from a list of GoodsTypeInfoListBean. setData swaps in
 * the whole list and redraws every tile. Each bind fills in the name, loads the picture with
 * Glide, and wires a tap that starts GameListFLActivity with that tile's bean as an extra.
 */
package com.belvonix.lorlavex.classify;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belvonix.lorlavex.GameListFLActivity;
import com.belvonix.lorlavex.bean.ResponseGameClass;
import com.belvonix.lorlavex.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the goods categories (picture and name); a tap opens the category's game list.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.TypeHolder> {
    /**
     * Starts empty so getItemCount is 0 before setData; setData must get a non-null list, since
     * getItemCount calls size on it.
     */
    public List<ResponseGameClass.GoodsTypeInfoListBean> data = new ArrayList<>();

    public void setData(List<ResponseGameClass.GoodsTypeInfoListBean> data) {
        // The caller's list is kept by reference, so later changes to it reach the tiles only
        // after another notify.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        final ResponseGameClass.GoodsTypeInfoListBean type = data.get(position);
        final Context context = holder.itemView.getContext();
        holder.name.setText(type.getTypename());
        // store_error shows both while the picture loads and when the load fails.
        Glide.with(context).load(type.getPicurl())
                .apply(new RequestOptions().placeholder(R.drawable.store_error).error(R.drawable.store_error))
                .into(holder.picture);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameListFLActivity.class);
                // The bean itself goes into the intent under this key, so its type has to fit one
                // of the putExtra overloads.
                intent.putExtra("INTENT_TAG_GAME_CLASS_BEAN", type);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;

        /**
         * Both views are looked up once per holder, so binding does not search the view tree
         * again.
         */
        TypeHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_classify);
            name = itemView.findViewById(R.id.tv_classify);
        }
    }
}
