/*
 * Shows goods categories from the server in a two-column staggered grid. When the fragment resumes
 * with an empty adapter, loadGoodsTypes posts a request carrying userid and language through
 * HttpClient. The callback decrypts the body and parses it with Gson. It then reports to the
 * Handler with a code: 1001 carries the list, 1002 means parsed but not code "0000", and 1004
 * means the request itself failed. The Handler updates the loading view and the adapter. The
 * loading view doubles as a retry button: onClick detaches its listener, and each result path
 * re-attaches it.
 */
package com.belvonix.lorlavex.classify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.base.BaseFragment;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseGameClass;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */

public class ClassifyFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set by ButterKnife.bind in createView and released in onDestroy. After unbind the three
     * bound view fields are null.
     */
    private Unbinder unbinder;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;

    @BindView(R.id.progressBarLoad)
    ProgressBar progressBarLoad;

    @BindView(R.id.tv_info_)
    TextView tvInfo;

    private ClassifyAdapter adapter;

    private RecyclerView recyclerView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ClassifyAdapter();
        recyclerView.setAdapter(adapter);
        // Arms the loading view as the retry trigger. onClick clears this listener so repeated
        // taps cannot start overlapping loads until a result re-arms it.
        loadingView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 列表为空时加载分类数据
        if (null!=adapter&&adapter.data.size()<=0) {
            loadGoodsTypes();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a late result does not touch the views. The null check on
        // loadingView in handleMessage covers messages sent after this point, since unbind nulls
        // that field.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * The lock covers only building and sending the request. The network call is asynchronous, so
     * the response arrives after the lock is released.
     */
    private synchronized void loadGoodsTypes(){
        // When offline, shows the same failed state as code 1002 directly, without sending a
        // request, and re-arms the retry click.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            progressBarLoad.setVisibility(View.GONE);
            tvInfo.setText(getString(R.string.brvah_load_failed));
            loadingView.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            loadingView.setOnClickListener(this);
            return;
        }
        RequestJson rj = new RequestJson();

        JSONObject json1 = new JSONObject();
        try {
            // userid is included only when userInfo is present. language is always sent.
            if (commonModuleMng.userInfo != null) {
                json1.put("userid", commonModuleMng.userInfo.getUserid());
            }
            json1.put("language", commonModuleMng.language);
            rj.setParams(json1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiConfig.baseUrl + "/goodstype/queryGoodsTypes";
        Log.d("ClassifyFragment", "url = "+url);
        rj.setUrl(url);

        HttpClient.getInstance(UMSLEnvelopeBuild.mContext).post(rj, new StringCallback(){

            @Override
            public void onSuccess(Response<String> response) {

                String strRequest = response.body();
                try {
                    // If decryption throws, strRequest keeps the raw body, and Gson parses that
                    // instead.
                    strRequest = CryptoUtils.decrypt(strRequest,"DECRYPT_KEY_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("ClassifyFragment", "onSuccess: xx" + strRequest);
                Gson gson = new Gson();
                // An empty body makes fromJson return null, which leads to code 1002. Malformed
                // JSON throws JsonSyntaxException, which is not caught here.
                ResponseGameClass responseGameClass = gson.fromJson(strRequest, ResponseGameClass.class);
                // "0000" is the only success code. Any other code, or a null parse, is reported as
                // 1002.
                if (responseGameClass != null && "0000".equals(responseGameClass.getResponseCode())) {
                    List<ResponseGameClass.GoodsTypeInfoListBean> listInfos = responseGameClass.getGoodsTypeInfoList();
                    Message message = Message.obtain();
                    message.what = 1001;
                    // The list travels in msg.obj. It is null if the response has no
                    // goodsTypeInfoList.
                    message.obj = listInfos;
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                String strRequest = response.body();
                Log.d("ClassifyFragment", "onResponse: xx" + strRequest);
                // Code 1004 marks a transport failure. It shows the app_info_115 toast instead of
                // the network-unavailable one.
                handler.sendEmptyMessage(1004);
            }
        });
    }

    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the fragment.
     * That is normally the main thread, where view updates are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Views are nulled by unbind in onDestroy, and any message arriving after that is
            // ignored.
            if (loadingView == null) {
                return;
            }
            switch(msg.what) {
                case 1001:
                    // Hides the loading view and hands the list to the adapter. The progress bar
                    // and text are left as they were.
                    loadingView.setVisibility(View.GONE);
                    List<ResponseGameClass.GoodsTypeInfoListBean> dds = (List<ResponseGameClass.GoodsTypeInfoListBean>) msg.obj;
                    adapter.setData(dds);
                    loadingView.setOnClickListener(ClassifyFragment.this);
                    break;
                case 1002:
                    progressBarLoad.setVisibility(View.GONE);
                    tvInfo.setText(getString(R.string.brvah_load_failed));
                    loadingView.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
                    loadingView.setOnClickListener(ClassifyFragment.this);
                    break;
                case 1004:
                    progressBarLoad.setVisibility(View.GONE);
                    tvInfo.setText(getString(R.string.brvah_load_failed));
                    loadingView.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getString(R.string.app_info_115), Toast.LENGTH_SHORT).show();
                    loadingView.setOnClickListener(ClassifyFragment.this);
                    break;
                case 10011:
                    progressBarLoad.setVisibility(View.GONE);
                    tvInfo.setText(getString(R.string.brvah_load_failed));
                    loadingView.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
                    loadingView.setOnClickListener(ClassifyFragment.this);
                    break;
                default:
                    // Any unrecognised code just redraws the current adapter data.
                    adapter.notifyDataSetChanged();
                    loadingView.setOnClickListener(ClassifyFragment.this);
                    break;
            }
        }
    };

    public int getLayoutId() {
        return R.layout.fragment_classify;
    }



    @Override
    public void onClick(View v) {
        // Clears the listener before loading, so taps during an in-flight request are ignored
        // until a handler branch or the offline path re-attaches it.
        loadingView.setOnClickListener(null);
        loadGoodsTypes();
    }
}
