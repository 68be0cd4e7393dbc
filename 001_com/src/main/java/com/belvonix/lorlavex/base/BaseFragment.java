/*
 * Base of the store's fragments. On attach it keeps the context, the application cast to NoloApp
 * (any other Application class makes the cast throw) and the shared AppInfoHolder. onCreateView
 * then runs the subclass's createView, initViews and loadData in that order, so widgets exist
 * before data is put into them. loadImage draws a picture through Glide with one error drawable as
 * both placeholder and fallback.
 */
package com.belvonix.lorlavex.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belvonix.lorlavex.core.NoloApp;
import com.belvonix.lorlavex.core.R;

/**
 * Base of the store's fragments: builds the view with createView, then runs initViews and loadData.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected NoloApp app;
    protected AppInfoHolder commonModuleMng;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void loadData();

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        app = (NoloApp) context.getApplicationContext();
        // init runs on every attach but returns at once after the first call in the process, so a
        // fragment attached again keeps the in-memory user, language and headset.
        commonModuleMng = AppInfoHolder.getInstance(context);
        commonModuleMng.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView must build the view and keep its widgets in fields, because initViews and
        // loadData get no view argument.
        View view = createView(inflater, container, savedInstanceState);
        initViews();
        loadData();
        return view;
    }

    public void loadImage(String url, ImageView imageView) {
        // Nothing is loaded for a missing address or view, or when the fragment has no activity,
        // so no request starts for a detached fragment.
        if (url == null || imageView == null || getActivity() == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.store_error)
                .error(R.drawable.store_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this).load(url).apply(options).into(imageView);
    }
}
