/*
 * Fills a game detail screen from a GoodsInfo that the host GameDetailActivity delivers. When its
 * view is created, the fragment registers with the activity as both goods listener and back
 * listener, keyed by its simple class name; onDestroy removes both under the same key.
 * onGoodsLoaded writes the description and a four-line info text (version, size, price, language)
 * and then rebuilds the horizontal gallery with one rounded image or video player per entry.
 * onPause stops all video playback and closes the analytics page.
 */
package com.belvonix.lorlavex.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belvonix.lorlavex.base.BaseFragment;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.downloadmng.GameDetailActivity;
import com.belvonix.lorlavex.view.GlideCircleTransform;
import com.belvonix.lorlavex.view.JZVideoPlayerNolo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import com.belvonix.lorlavex.core.utils.ToastUtils;

/**
 * Shows a game's description, a developer-info block and a horizontal gallery of images and
 * videos. GameDetailActivity pushes the data in through onGoodsLoaded().
 */
public class GameDetailFragment extends BaseFragment implements GameDetailActivity.BackListener, GameDetailActivity.GoodsInfoCallback {

    @BindView(R.id.tv_developerInfo)
    TextView developerInfo;
    @BindView(R.id.gallery)
    LinearLayout gallery;
    @BindView(R.id.hsGallery)
    HorizontalScrollView hsGallery;
    @BindView(R.id.partLint_one)
    View partLintOne;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.partLint)
    View partLint;
    /**
     * Host activity, cast once in createView. The cast throws ClassCastException under any other
     * host, and onDestroy uses this reference to unregister.
     */
    private GameDetailActivity activity;
    /**
     * Holds the URLs of image entries only (filetype 0), in gallery order; onGoodsLoaded clears
     * and refills it on each call, and video entries are never added.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    Unbinder unbinder;

    @Override
    protected void initViews() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        activity = ((GameDetailActivity) getActivity());
        // The simple class name is the key for both registrations, and onDestroy removes them with
        // that same key.
        activity.addGoodsListener(GameDetailFragment.class.getSimpleName(), this);
        activity.addListener(GameDetailFragment.class.getSimpleName(), this);
        View view = inflater.inflate(getLayoutId(), parent, false);
        ButterKnife.bind(this, view);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally empty
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public int getLayoutId() {
        return R.layout.fragment_game_detail;
    }

    /**
     * $16.24  or  16.24$
     *
     * @return 经过国际化处理的価格（$在前还是在后）
     */
    @NonNull
    public String formatPrice(GoodsInfo goodsInfo) {
        // For "usd" the symbol goes first ("$16.24"); for any other currency it goes last
        // ("16.24$"). A missing goods detail falls back to the app_info_66 string.
        if (goodsInfo.getGoodsdetail() == null) {
            return getString(R.string.app_info_66);
        }
        return "usd".equals(commonModuleMng.currency) ? goodsInfo.getGoodsdetail().getCurrencySymbol() + goodsInfo.getGoodsdetail().getShowprice() : goodsInfo.getGoodsdetail().getShowprice() + "" + goodsInfo.getGoodsdetail().getCurrencySymbol();
    }

    @Override
    public void onGoodsLoaded(GoodsInfo goodsInfo) {
        // getString() and the views need an attached fragment with its views bound, so a
        // callback that arrives while detached or without a view is dropped.
        if (!isAdded() || developerInfo == null || gallery == null) {
            return;
        }
        if (tvDescription != null) {
            String desciption;
            if (goodsInfo.getGoodsdetail() == null) {
                desciption = "";
            } else {
                desciption = goodsInfo.getGoodsdetail().getDescription();
            }
            tvDescription.setText(desciption + "\r\n");
        }

        String goodsversion;
        if (goodsInfo.getGoodsversion() == null) {
            goodsversion = getString(R.string.app_info_66);
        } else {
            goodsversion = goodsInfo.getGoodsversion();
        }

        String size;
        // The size is looked up for commonModuleMng.deviceType and printed with an "MB" suffix.
        if (goodsInfo.getGamesMap().get(commonModuleMng.deviceType) == null) {
            size = getString(R.string.app_info_66);
        } else {
            // For example, a size of 512 becomes "512" here and "512MB" in the info text.
            size = "" + goodsInfo.getGamesMap().get(commonModuleMng.deviceType).getSize();
        }

        String goodslanguage;
        if (goodsInfo.getGoodslanguage() == null) {
            goodslanguage = getString(R.string.app_info_66);
        } else {
            goodslanguage = goodsInfo.getGoodslanguage();
        }

        // Builds four labelled lines, each ending in CRLF; any missing value shows the app_info_66
        // string instead.
        developerInfo.setText(getString(R.string.app_info_68) + goodsversion + "\r\n"
                + getString(R.string.app_info_69) + size + "MB" + "\r\n"
                + getString(R.string.app_info_70) + formatPrice(goodsInfo) + "\r\n"
                + getString(R.string.app_info_71) + goodslanguage + "\r\n");

        List<GoodsInfo.ImgvideosBean> imgvideos = goodsInfo.getImgvideos();

        //添加图片
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Item width is the screen width minus 40 px here and minus another 40 px below, so on a
        // 1080 px screen each item is 1000 px wide.
        int width = screenWidth - (10 + 10) * 2;
        // Uses the gallery's current laid-out height minus 40 px for the top and bottom margins; a
        // 600 px gallery gives items 560 px tall.
        int height = gallery.getHeight() - 10 * 2 - 10 * 2;
        // Rounds all four corners with radius 10; both image views and video thumbnails share
        // these options.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new GlideCircleTransform(10, GlideCircleTransform.CornerType.ALL, activity));
        new RequestOptions().centerCrop();
        // Clearing both before the loop makes each later callback replace the gallery instead of
        // appending to it.
        imageUrls.clear();
        gallery.removeAllViews();
        for (int i = 0; i < imgvideos.size(); i++) {
            GoodsInfo.ImgvideosBean imgvideosBean = imgvideos.get(i);
            ToastUtils.dipToPixels(getContext(), 960);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width - 10 * 4, height);
            // Outer edges get 20 px and inner edges 10 px, so neighbouring items sit 20 px apart.
            // With a single entry the i == 0 branch wins, which gives 20 px on the left and 10 px
            // on the right.
            if (i == 0) {
                params2.setMargins(10 * 2, 10 * 2, 10, 10 * 2);
            } else if (i == imgvideos.size() - 1) {
                params2.setMargins(10, 10 * 2, 10 * 2, 10 * 2);
            } else {
                params2.setMargins(10, 10 * 2, 10, 10 * 2);
            }
            // Filetype 0 becomes an image and 1 becomes a video player; any other value adds no
            // view.
            if (imgvideosBean.getFiletype() == 0) {
                ImageView view = new ImageView(activity);
                view.setLayoutParams(params2);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(activity)
                        .load(imgvideosBean.getUrl())
                        .apply(requestOptions)
                        .into(view);
                gallery.addView(view);
                imageUrls.add(imgvideosBean.getUrl());
            } else if (imgvideosBean.getFiletype() == 1) {
                JZVideoPlayerNolo nolo = new JZVideoPlayerNolo(activity);

                nolo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The same URL is the video source and, through Glide below, the thumbnail image.
                nolo.setUp(imgvideosBean.getUrl(), 0, "");
                nolo.setLayoutParams(params2);
                Glide.with(activity)
                        .load(imgvideosBean.getUrl())
                        .apply(requestOptions)
                        .into(nolo.thumbImageView);
                gallery.addView(nolo);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every JZ video player, so gallery videos do not keep playing while the fragment
        // is paused.
        JZVideoPlayerStandard.releaseAllVideos();
        MobclickAgent.onPageEnd("GameDetailFragment");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.removeGoodsListener(GameDetailFragment.class.getSimpleName());
        activity.removeBackListener(GameDetailFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder kept here nulls the bound fields in onDestroyView, which is why
        // onGoodsLoaded checks them before use.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onBack() {
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
    }

    @Override
    protected void loadData() {

    }
}
