/*
 * Builds the home screen as a RecyclerView whose header adapter stacks banner, store, tutorial and
 * recommended-app header views above a short goods list. initViews and pull-to-refresh post a
 * request to the home page endpoint. The response body is decrypted, kept in responseJson, and
 * parsed into the shared lists goodsList, bannerList, storeList and tutorialList. Parsing posts a
 * message to the handler, which redraws the headers from those lists and ends the refresh spinner.
 * The cached responseJson is parsed again when a VR connection is reported or a background
 * GearEvent with code 2012 arrives, so the device-type filtering is reapplied without a new
 * request.
 */
package com.belvonix.lorlavex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.GameListTJActivity;
import com.belvonix.lorlavex.WebBannerActivity;
import com.belvonix.lorlavex.WebTutorialActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.app.AppContext;
import com.belvonix.lorlavex.base.AppInfoHolder;
import com.belvonix.lorlavex.base.BaseFragment;
import com.belvonix.lorlavex.bean.BannerInfoListBean;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.StoreInfoListBean;
import com.belvonix.lorlavex.bean.TutorialInfoListBean;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.NoloApp;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.DataEngine;
import com.belvonix.lorlavex.data.eventbus.MessageEvent;
import com.belvonix.lorlavex.data.eventbus.VREvent;
import com.belvonix.lorlavex.data.gear.GearEvent;
import com.belvonix.lorlavex.data.gear.TaskPathBean;
import com.belvonix.lorlavex.downloadmng.GameDetailActivity;
import com.belvonix.lorlavex.downloadmng.GoodsAdapter;
import com.belvonix.lorlavex.downloadmng.HeaderViewAdapter;
import com.belvonix.lorlavex.downloadmng.OnDeviceActionListener;
import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.view.recyclerview.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnDeviceActionListener, OnBannerListener {

    /**
     * OnBannerClick looks entries up here by banner position. That position matches
     * bannerImageUrls as long as no parsed entry is null, because only this list also keeps null
     * entries.
     */
    List<BannerInfoListBean> bannerList = new ArrayList<>();
    /**
     * Only the first store entry is ever shown; see refreshViews.
     */
    List<StoreInfoListBean> storeList = new ArrayList<>();
    List<TutorialInfoListBean> tutorialList = new ArrayList<>();
    /**
     * parseHomeData clears and refills this list in place. After a successful parse it holds at
     * most three goods.
     */
    ArrayList<GoodsInfo> goodsList = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    Unbinder unbinder;
    private GoodsAdapter goodsAdapter;
    private HeaderViewAdapter adapter;
    private Banner banner;
    private ImageView storeImage;
    /**
     * Target of the store header click. It is set from the first store entry's jumpurl, and if it
     * is still null at click time it falls back to the app_store_url string.
     */
    private String storeUrl;
    private ImageView tutorialImage;
    /**
     * Filled by parseHomeData and handed to the banner in setupBanner, refreshViews and onStart.
     */
    public List<String> bannerImageUrls = new ArrayList<>();
    public List<String> bannerTitles = new ArrayList<>();
    /**
     * Last decrypted home response, kept so parseHomeData can run again without a network call. A
     * request error sets it back to null.
     */
    private String responseJson;
    private LinearLayoutManager layoutManager;
    private NoloApp app2;

    /**
     * Carries parse results to the views. Codes 1001 and 1002 run the same steps: redraw the
     * headers, show the more link, stop the spinner and update the goods items. Code 101 only
     * stops the spinner after a failed request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    refreshViews();
                    if(moreView != null) {
                        moreView.setVisibility(View.VISIBLE);
                    }
                    // refreshLayout becomes null once onDestroyView unbinds the views, so a
                    // message that arrives late must not touch it.
                    if(refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                    goodsAdapter.updateItems(0);
                    break;
                case 1002:
                    refreshViews();
                    if(moreView != null) {
                        moreView.setVisibility(View.VISIBLE);
                    }
                    if(refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                    goodsAdapter.updateItems(0);
                    break;
                case 101:
                    if(refreshLayout != null)
                        refreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    /**
     * Pushes the parsed lists into the header views. The banner is restarted only when there are
     * URLs, and the store header uses just the first store entry. The tutorial header loads the
     * picture of each entry whose tutorialtype equals commonModuleMng.deviceType, so if several
     * entries match, the last one's picture stays.
     */
    private void refreshViews() {
        if(bannerImageUrls.size() > 0) {
            banner.b();
            banner.a(bannerImageUrls);
            banner.start();
        }
        if(storeList.size() > 0) {
            StoreInfoListBean storeBean = storeList.get(0);
            if(storeBean != null) {
                String jumpurl = storeBean.getJumpurl();
                String picurl = storeBean.getPicurl();
                if(picurl != null) {
                    loadImage(storeImage, picurl);
                }
                if(jumpurl != null) {
                    // storeUrl keeps its previous value when the new first entry has no jumpurl.
                    storeUrl = jumpurl;
                }
            }
        }
        if(tutorialList.size() > 0) {
            for(TutorialInfoListBean tutorialInfoListBean : tutorialList) {
                if(tutorialInfoListBean != null && tutorialInfoListBean.getTutorialtype().equals(commonModuleMng.deviceType)) {
                    if(tutorialInfoListBean.getTutorialtype().equals("1")) {
                        // Type "1" entries also get the skey query appended here and become
                        // commonModuleMng.selectedTutorial.
                        tutorialInfoListBean.setJumpurl(tutorialInfoListBean.getJumpurl() + "?skey=" + DeviceUtils.getSerialNumber());
                        commonModuleMng.selectedTutorial = tutorialInfoListBean;
                    }
                    String picurl = tutorialInfoListBean.getPicurl();
                    if(picurl != null) {
                        loadImage(tutorialImage, picurl);
                    }
                }
            }
        }
    }

    private View moreView;

    /**
     * Getting extra2 as a TaskPathBean happens before any code check, so every GearEvent delivered
     * here must carry that type or null there. Only code 2012 for a background task acts, by
     * parsing the cached response again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GearEvent event) {
        java.lang.Object object = event.getProgress().extra2;
        TaskPathBean path = (TaskPathBean) object;
        if (event.getMessage() == 2012) {
            if(path != null && path.isBackground) {
                parseHomeData(responseJson);
            }
        } else if (event.getMessage() == 2011) {
            if(path != null) {
                boolean background = path.isBackground;
            }
        } else if (event.getMessage() == 2010) {
            if(path != null) {
                boolean background = path.isBackground;
            }
        } else if (event.getMessage() == 2009) {
            if(path != null) {
                boolean background = path.isBackground;
            }
        }
    }

    /**
     * Binds the views, creates goodsAdapter, then calls initViews2, which wraps goodsAdapter in
     * the header adapter. That order is needed because the wrapper is built from goodsAdapter, and
     * the result is what the RecyclerView gets.
     */
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        app2 = (NoloApp) getContext().getApplicationContext();
        layoutManager = new LinearLayoutManager(AppContext.get());
        refreshLayout.setOnRefreshListener(this);
        goodsAdapter = new GoodsAdapter(getActivity(), goodsList, "FROM_HOME");

        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SpaceItemDecoration(30));

        initViews2();
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Paired with onStart: onStop calls b() on the banner, and onStart hands it the current URL
     * list and calls a() again.
     */
    @Override
    public void onStop() {
        Log.d("HomeFragment", "onStop: ");
        super.onStop();
        if(banner != null){
            banner.b();
        }
    }
    @Override
    public void onStart() {
        Log.d("HomeFragment", "onStart: ");
        super.onStart();
        if(banner != null)
        {
            banner.a(bannerImageUrls);
            banner.a();
        }
    }

    /**
     * Starts the first home-page request; pull-to-refresh reaches the same request through
     * onRefresh.
     */
    @Override
    protected void initViews() {
        requestHomePage();
    }

    /**
     * Wraps goodsAdapter in a HeaderViewAdapter that is registered under this class's simple name
     * and unregistered in onDestroy. It then inflates the four header layouts, keeps the views
     * that refreshViews updates, and wires their clicks. The headers are added last, in the order
     * banner, store, tutorial, app.
     */
    private void initViews2() {
        adapter = new HeaderViewAdapter<>(goodsAdapter);
        goodsAdapter.register(HomeFragment.class.getSimpleName(), adapter);
        View bannerView = View.inflate(getActivity(), R.layout.include_banner, null);
        banner = (Banner) bannerView.findViewById(R.id.banner);

        View storeView = View.inflate(getActivity(), R.layout.include_store, null);
        View llStore = storeView.findViewById(R.id.llStore);
        storeImage = (ImageView) storeView.findViewById(R.id.iv_store);
        View tutorialView = View.inflate(getActivity(), R.layout.include_tutorial, null);
        View llTutorial = tutorialView.findViewById(R.id.llTutorial);
        tutorialImage = (ImageView) tutorialView.findViewById(R.id.tutorial);
        View appView = View.inflate(getActivity(), R.layout.include_app, null);
        moreView = appView.findViewById(R.id.tv_recommendMore);
        setupBanner(banner);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GameListTJActivity.class);
                intent.putExtra("INTENT_TAG_GAME_CLASS", 100);
                startActivity(intent);
            }
        });

        llStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback is written back into storeUrl, so later clicks reuse it until
                // refreshViews sets a new jumpurl.
                if(storeUrl == null) {
                    String appStoreUrl = getResources().getString(R.string.app_store_url);
                    storeUrl = appStoreUrl;
                }
                Uri uri = Uri.parse(storeUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Starts a WebTutorialActivity for every tutorial entry whose type matches the device
        // type, so several matches start several activities.
        llTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tutorialList.size() > 0) {
                    for(TutorialInfoListBean tutorialInfoListBean : tutorialList) {
                        if(tutorialInfoListBean != null && tutorialInfoListBean.getTutorialtype().equals(commonModuleMng.deviceType)) {
                            final FragmentActivity activity = getActivity();
                            boolean exists_osig = false;
                            if (activity instanceof MainActivity) {
                                // osigFile is only checked when this fragment is hosted by
                                // MainActivity. Anywhere else the flag stays false and the extra
                                // is not added.
                                exists_osig = ((MainActivity) activity).osigFile.exists();
                            }
                            Intent intent = new Intent(activity, WebTutorialActivity.class);
                            if(commonModuleMng.deviceType.equals("1")) {
                                String jumpurl = tutorialInfoListBean.getJumpurl();
                                // The endsWith check keeps the skey query from being appended
                                // twice, since refreshViews may already have added it to this same
                                // bean.
                                if(!jumpurl.endsWith("?skey=" + DeviceUtils.getSerialNumber()))
                                    tutorialInfoListBean.setJumpurl(jumpurl + "?skey=" + DeviceUtils.getSerialNumber());
                                if(exists_osig)
                                    intent.putExtra("INTENT_TAG_FLAG_KEY_1", "EXISTS_OSIG");
                            }
                            intent.putExtra("TAG", tutorialInfoListBean);
                            startActivity(intent);
                        }
                    }
                }

            }
        });
        adapter.addHeaderView(bannerView);
        adapter.addHeaderView(storeView);
        adapter.addHeaderView(tutorialView);
        adapter.addHeaderView(appView);
    }
    /**
     * Returns early on a null URL or target, then delegates to the loadImage(url, target) overload
     * with the arguments swapped.
     */
    private void loadImage(ImageView target, String url) {
        if(url == null || target == null)
            return;
        loadImage(url, target);
    }


    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Called once from initViews2 with the image loader, the current URL list and this fragment as
     * the click listener, so taps arrive in OnBannerClick.
     */
    private void setupBanner(Banner banner) {

        banner.a(new GlideImageLoader());
        banner.a(bannerImageUrls);

        banner.a(HomeFragment.this);
        banner.a(5000);
        banner.start();
    }

    /**
     * Registration here and unregistration in onDestroy span the fragment's whole life, so events
     * are still received between onDestroyView and the next createView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Device info is read again on every resume, using the application context captured in
        // createView.
        AppInfoHolder.deviceInfo = DeviceUtils.getDeviceInfo(app2);
        Log.d("HomeFragment", "onResume: ");
        MobclickAgent.onResume(getActivity());
        // A changed device type updates the adapter's type and redraws every header and item. An
        // unchanged one only updates items and registers with commonModuleMng.
        if(goodsAdapter != null && !TextUtils.equals(commonModuleMng.deviceType, goodsAdapter.deviceType)) {
            goodsAdapter.deviceType = commonModuleMng.deviceType;
        } else {
            goodsAdapter.updateItems(0);
            commonModuleMng.register(this);
            return;
        }
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("HomeFragment", "onPause: ");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroyView() {
        Log.d("HomeFragment", "onDestroyView: ");
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Undoes what was set up elsewhere: the adapter registration from initViews2 and the EventBus
     * subscription from onCreate. It also drops any handler messages still queued.
     */
    @Override
    public void onDestroy() {
        Log.d("HomeFragment", "onDestroy: ");
        if (goodsAdapter != null) {
            goodsAdapter.unregister(HomeFragment.class.getSimpleName());
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (banner != null) {
            banner.c();
        }
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * load image with Glide
     */
    public class GlideImageLoader extends ImageLoader {
        /**
         * Loads each banner image with the application context held in app2, centre-cropped at
         * high priority, with banner_error as both the placeholder and the error image.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.banner_error)
                    .error(R.drawable.banner_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // A null context skips loading, and the image view keeps whatever it already shows.
            if(context == null)
                return;
            Glide.with(app2).load(path).apply(options).into(imageView);
        }
    }

    @Override
    public void onRefresh() {
        requestHomePage();
    }

    /**
     * Routes a banner tap by urltype. Type 2 opens GameDetailActivity with the jumpurl as the
     * localBean extra, and type 1 opens WebBannerActivity only for a jumpurl starting with http.
     * Any other type does nothing.
     */
    @Override
    public void OnBannerClick(int position) {

        if(bannerList.size() == 0)
            return;
        BannerInfoListBean bannerInfoListBean = bannerList.get(position);
        if(bannerInfoListBean == null)
            return;
        if(2 == bannerInfoListBean.getUrltype()) {
            Intent intent = new Intent(getActivity(), GameDetailActivity.class);
            intent.putExtra("TAG", 1003);
            intent.putExtra("localBean", bannerInfoListBean.getJumpurl());
            startActivity(intent);
        } else if(1 == bannerInfoListBean.getUrltype()) {
            if(!bannerInfoListBean.getJumpurl().startsWith("http")) {
                return;
            }
            Intent intent = new Intent(getActivity(), WebBannerActivity.class);
            intent.putExtra("TAG", bannerInfoListBean);
            startActivity(intent);
        }


    }

    /**
     * get home page data
     */
    private synchronized void requestHomePage() {
        // Posts language, currency and, when known, the user id to /home/queryHomePage. Without a
        // network it stops the spinner and shows a toast instead. The synchronized lock covers
        // only building and sending the request; the response arrives later in the callback.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            if(refreshLayout != null)
                refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestJson requestJson = new RequestJson();
        JSONObject data = new JSONObject();

        try {
            // userid is sent only when commonModuleMng.userInfo is set; language and currency always are.
            if(commonModuleMng.userInfo != null)
                data.put("userid", commonModuleMng.userInfo.getUserid());
            data.put("language", commonModuleMng.language);
            data.put("currency", commonModuleMng.currency);

            // If a put throws JSONException, setParams is skipped and the request still goes out,
            // without params.
            requestJson.setParams(data.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiConfig.baseUrl + "/home/queryHomePage";
        Log.d("HomeFragment", "url = " + url);
        requestJson.setUrl(url);
        HttpClient.getInstance(getActivity()).post(requestJson, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                // If decryption throws, responseJson keeps its old value and the undecrypted body
                // is passed to parseHomeData.
                String responseData = response.body();
                try {
                    responseData = CryptoUtils.decrypt(responseData, "YOUR_DECRYPTION_KEY");
                    responseJson = responseData;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parseHomeData(responseData);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("HomeFragment", "onResponse: xx" + response.body());
                // With the cache cleared, later parses started by events or a VR connection return
                // at once on the empty check.
                responseJson = null;
                handler.sendEmptyMessage(101);
            }
        });
    }
    /**
     * Parses a decrypted response. On responseCode "0000" it rebuilds all four lists from homeMap
     * and posts 1001 or 1002. On any other code it posts 1001 and leaves the lists unchanged. A
     * JSONException part-way leaves the lists cleared so far only partly rebuilt, and nothing is
     * posted.
     */
    private void parseHomeData(String responseData) {
        if(TextUtils.isEmpty(responseData))
            return;

        try {
            JSONObject jsonObject = new JSONObject(responseData);

            // A missing responseCode or homeMap key throws JSONException, which is caught at the
            // end.
            String responseCode = (String) jsonObject.get("responseCode");
            if (responseCode.equals("0000")) {
                JSONObject homeMap = (JSONObject) jsonObject.get("homeMap");
                goodsList.clear();
                ArrayList<GoodsInfo> exceptList = new ArrayList<>();

                JSONArray goodsInfoList = (JSONArray) homeMap.get("goodsInfoList");
                // Keeps up to three goods that have a game for the current device type, in
                // response order, and sets the others aside. Example: with matches [no, yes, no,
                // yes, yes], items 2, 4 and 5 are kept and the loop stops.
                for (int i = 0; i < goodsInfoList.length(); i++) {
                    JSONObject jsonObject1 = goodsInfoList.getJSONObject(i);
                    GoodsInfo goodsInfo = new Gson().fromJson(jsonObject1.toString(), GoodsInfo.class);
                    // Every goods item must have a non-null games map here.
                    GoodsInfo.GameBean game = goodsInfo.getGamesMap().get(commonModuleMng.deviceType);
                    if(game != null) {
                        goodsList.add(goodsInfo);
                    } else {
                        exceptList.add(goodsInfo);
                    }
                    if(goodsList.size() == 3) {
                        break;
                    }
                }
                // Tops the list up to three from the set-aside goods, in their order. Example: two
                // matches with five set aside give n = 1 and index = 1, so only exceptList[0] is
                // added. One match with one set aside gives n = 2 and index = 1.
                if(goodsList.size() < 3 && exceptList.size() > 0) {
                    int n = 3 - goodsList.size();

                    int index = n >= exceptList.size() ? exceptList.size() : n;
                    for(int i = 0; i < index; i++) {
                        if(i > exceptList.size())
                            continue;
                        if(exceptList.size() != 0) {
                            GoodsInfo goodsInfo = exceptList.get(i);
                            if(goodsInfo != null)
                                goodsList.add(goodsInfo) ;
                        }

                    }
                }

                bannerList.clear();
                bannerImageUrls.clear();
                bannerTitles.clear();

                JSONArray bannerInfoList = (JSONArray) homeMap.get("bannerInfoList");

                // bannerList takes every entry, null included, while the URL and title lists skip
                // null entries.
                for (int i = 0; i < bannerInfoList.length(); i++) {
                    JSONObject jsonObject1 = bannerInfoList.getJSONObject(i);

                    BannerInfoListBean bannerInfo = new Gson().fromJson(jsonObject1.toString(), BannerInfoListBean.class);
                    bannerList.add(bannerInfo);

                    if(bannerInfo != null) {
                        bannerImageUrls.add(bannerInfo.getPicurl());
                        bannerTitles.add(bannerInfo.getTitle());
                    }
                }

                storeList.clear();
                JSONArray storeInfoList = (JSONArray) homeMap.get("storeInfoList");
                for (int i = 0; i < storeInfoList.length(); i++) {
                    JSONObject jsonObject1 = storeInfoList.getJSONObject(i);

                    StoreInfoListBean storeInfo = new Gson().fromJson(jsonObject1.toString(), StoreInfoListBean.class);
                    storeList.add(storeInfo);
                }

                tutorialList.clear();
                JSONArray tutorialInfoList = (JSONArray) homeMap.get("tutorialInfoList");
                for (int i = 0; i < tutorialInfoList.length(); i++) {
                    JSONObject jsonObject1 = tutorialInfoList.getJSONObject(i);

                    TutorialInfoListBean tutorialInfo = new Gson().fromJson(jsonObject1.toString(), TutorialInfoListBean.class);
                    tutorialList.add(tutorialInfo);
                }
                // The choice uses the raw goodsInfoList length, not the filtered count. Both
                // messages are handled the same way.
                if(goodsInfoList.length() <= 3) {
                    handler.sendEmptyMessage(1001);
                } else {
                    handler.sendEmptyMessage(1002);
                }

            } else {
                handler.sendEmptyMessage(1001);
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeviceSelected(int deviceType) {
        // The deviceType argument is not used; commonModuleMng.deviceType is what gets stored.
        goodsAdapter.updateItems(0);
        DataEngine.getInstance(getContext()).setDeviceType(commonModuleMng.deviceType);
    }

    /**
     * Posts a VREvent with the current device type, then filters the cached response again for
     * that type.
     */
    @Override
    public void onVRConnected(int resultCode) {
        EventBus.getDefault().post(new VREvent(102, commonModuleMng.deviceType));
        parseHomeData(responseJson);
    }

    @Override
    protected void loadData() {

    }
    /**
     * Receives MessageEvent posts on the main thread and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {}
}
