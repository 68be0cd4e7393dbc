/*
 * Shows a game's star-rating breakdown and a paged list of its comments, driven by the host
 * GameDetailActivity. createView registers the fragment as a goods listener. Each onGoodsLoaded
 * call fills the five percentage bars and the total count, and when the current platform has an
 * entry it also sets the goods and game ids that start the first comment request. loadComments
 * decrypts and parses each reply, appends comments the shared list does not already hold, and
 * posts a delayed message 101, 102 or 103 that the handler turns into a list refresh. The page
 * counter moves forward only after a page loads, and onResume reloads the latest page once both
 * ids are known.
 */
package com.belvonix.lorlavex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.view.NumberProgressBar;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.belvonix.lorlavex.CommentActivity;
import com.belvonix.lorlavex.app.AppContext;
import com.belvonix.lorlavex.base.BaseFragment;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.ResponseComments;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.utils.DateUtil;
import com.belvonix.lorlavex.downloadmng.GameDetailActivity;
import com.belvonix.lorlavex.login.LoginActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.belvonix.lorlavex.view.FolderTextView;
import com.belvonix.lorlavex.view.StarBar;
import com.belvonix.lorlavex.view.recyclerview.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.core.log.LogDateUtils;

/**
 * Shows the rating summary and a paged comment list for the game picked by commonModuleMng.deviceType. It
 * gets its data through the host GameDetailActivity's goods-info callback.
 */
public class DiscussFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, GameDetailActivity.GoodsInfoCallback {

    public DiscussFragment() {
        // Required empty public constructor
    }

    Unbinder unbinder;
    @BindView(R.id.tv_totalGrade)//总评分，几星，及评价数量
    TextView tvTotalGrade;
    @BindView(R.id.tv_goComment)//写评价
    TextView tvgoComment;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.starBar5) //5星评分
    StarBar starBar5;
    @BindView(R.id.pbProgressG5)
    NumberProgressBar pbProgressG5;

    @BindView(R.id.starBar4)//4星评分
    StarBar starBar4;
    @BindView(R.id.pbProgressG4)
    NumberProgressBar pbProgressG4;

    @BindView(R.id.starBar3)//3星评分
    StarBar starBar3;
    @BindView(R.id.pbProgressG3)
    NumberProgressBar pbProgressG3;

    @BindView(R.id.starBar2)//2星评分
    StarBar starBar2;
    @BindView(R.id.pbProgressG2)
    NumberProgressBar pbProgressG2;

    @BindView(R.id.starBar1)//1星评分
    StarBar starBar1;
    @BindView(R.id.pbProgressG1)
    NumberProgressBar pbProgressG1;
    @BindView(R.id.grade)
    LinearLayout grade;
    @BindView(R.id.partLint_one)
    View partLintOne;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.partLint)
    View partLint;
    @BindView(R.id.rl_grade)
    RelativeLayout rlGrade;

    private LinearLayoutManager layoutManager;
    private CommentAdapter adapter;
    /**
     * Highest page number that has loaded; starts at 1, and only a successful response raises it,
     * to the larger of itself and the page just fetched.
     */
    private int currentPage = 1;
    /**
     * Number of comments asked for per request; a reply with fewer items than this is treated as
     * the last page and posts message 103.
     */
    private int pageSize = 15;


    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        gameDetailActivity = (GameDetailActivity) getActivity();
        // Registers under the simple class name; onDestroy removes the listener with the same key,
        // so the two keys must stay identical.
        gameDetailActivity.addGoodsListener(DiscussFragment.class.getSimpleName(), this);
        layoutManager = new LinearLayoutManager(AppContext.get());
        // The adapter is built on the same comments list that loadComments appends to, so new
        // items appear once the handler calls notifyDataSetChanged.
        adapter = new CommentAdapter(comments);
        adapter.b(false);
        adapter.a(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(20));
        recyclerView.setAdapter(adapter);

        // Each summary row's star bar shows a fixed mark matching its row; only the progress bars
        // beside them change with data.
        starBar5.setStarMark(5.0f);
        starBar4.setStarMark(4.0f);
        starBar3.setStarMark(3.0f);
        starBar2.setStarMark(2.0f);
        starBar1.setStarMark(1.0f);
        return view;
    }

    private GameDetailActivity gameDetailActivity;

    @Override
    public void onDestroy() {
        super.onDestroy();
        gameDetailActivity.removeGoodsListener(DiscussFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is requested until showTotalGrade has set both ids; after that, each resume
        // reloads the latest loaded page, and comments already held are skipped when they arrive.
        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(gameId))
        loadComments(goodsId, gameId, currentPage);
    }

    public int getLayoutId() {
        return R.layout.fragment_discuss;
    }

    @OnClick(R.id.tv_goComment)
    public void goComment(View view) {

        // Without a logged-in user a confirm dialog opens instead; button 1 starts LoginActivity,
        // button 0 only closes it, and the method returns either way.
        if (commonModuleMng.userInfo==null){
            gameDetailActivity.showConfirmDialog(true, getString(R.string.app_info_38), getString(R.string.app_info_39), new com.necer.ndialog.a_2.c() {
                @Override
                public void a(int i) {
                    switch (i) {
                        case 1://确定
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                            break;
                        case 0://取消
                            break;
                    }
                }
            });
            return;
        }


        // Opening the comment editor also needs goodsInfo, which only onGoodsLoaded sets, and the
        // host's canComment approval; otherwise a long toast is shown.
        if (commonModuleMng.ownedGoods .size()>=0 &&goodsInfo!=null&&gameDetailActivity.canComment(goodsInfo)) {
            Intent intent = new Intent(getContext(), CommentActivity.class);
            intent.putExtra("goodsid", goodsId);
            intent.putExtra("gameid", gameId);
            startActivity(intent);
        } else {

            Toast.makeText(gameDetailActivity, getString(R.string.app_info_89), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The request asks for the next page. The page number is advanced only once that page has
        // loaded.
        loadComments(goodsId, gameId, currentPage + 1);
    }

    private void showTotalGrade(GoodsInfo goodsInfo) {

        // The entry for the current commonModuleMng.deviceType is chosen; with no entry the count
        // shows 0 and no comments are requested.
        GoodsInfo.GameBean gameBean = goodsInfo.getGamesMap().get(commonModuleMng.deviceType);
        String count = gameBean == null ? "0" : gameBean.getCount() + "";
        // isAdded guards getString and the bound views, since the goods callback can arrive while
        // the fragment is not attached.
        if (isAdded()) {
            tvTotalGrade.setText(count + getString(R.string.app_info_75));

            if (gameBean != null) {
                goodsId = goodsInfo.getGoodsid();
                gameId = gameBean.getGameid();

                loadComments(goodsId, gameId, currentPage);
            }
        }


    }

    String goodsId, gameId;

    /**
     * Builds one page request and reports the outcome by posting a delayed message to handler. It
     * posts 102 for no network, a response code other than "0000" or an HTTP error, and otherwise
     * 101 or 103 depending on page size. The currentPage parameter shadows the field of the same
     * name.
     */
    private void loadComments(String goodsId, String gameId, final int currentPage) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(102, 1500L);
            return;
        }
        RequestJson json = new RequestJson();
        JSONObject jsonObject = new JSONObject();

        try {

            // userid is sent only when a user is logged in; the other fields are always added.
            if (commonModuleMng.userInfo != null) {
                jsonObject.put("userid", commonModuleMng.userInfo.getUserid());
            }
            jsonObject.put("language", commonModuleMng.language);
            jsonObject.put("goodsid", goodsId);
            jsonObject.put("gameid", gameId);
            // Page number and page size are sent as strings, not numbers.
            jsonObject.put("pageNum", currentPage + "");
            jsonObject.put("count", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.setUrl(ApiConfig.BASE_URL + "/comment/queryCommentPageList");
        json.setParams(jsonObject.toString());
        HttpClient.getInstance(getContext()).post(json, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    // If decryption throws, the raw body stays in result and is parsed as is.
                    result = CryptoUtils.decrypt(result, "DECRYPT_KEY_PLACEHOLDER");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("DiscussFragment", "onSuccess: " + result);
                Gson gson = new Gson();
                ResponseComments responseComments = gson.fromJson(result, ResponseComments.class);

                if (responseComments.getResponseCode().equals("0000")) {
                    // Example: with the field at 1 and page 2 returned, the field becomes 2; a
                    // later reload of page 1 leaves it at 2.
                    DiscussFragment.this.currentPage = Math.max(DiscussFragment.this.currentPage, currentPage);
                    List<ResponseComments.GoodscommentInfoListBean> goodscommentInfoList = responseComments.getGoodscommentInfoList();

                    for (ResponseComments.GoodscommentInfoListBean goodscommentInfoListBean : goodscommentInfoList) {
                        // A comment the list already contains is skipped, so reloading a page on
                        // resume does not add duplicate rows.
                        if (comments.contains(goodscommentInfoListBean)) {
                            continue;
                        }
                        comments.add(goodscommentInfoListBean);
                    }
                    Log.d("DiscussFragment", "onSuccess: goodscommentInfoList.size()==" + goodscommentInfoList.size());
                    // Example with pageSize 15: a reply of 15 items posts 101 so more can be
                    // requested, while a reply of 7 posts 103.
                    if (goodscommentInfoList.size() < pageSize) {
                        handler.sendEmptyMessageDelayed(103, 1500L);
                    } else {
                        handler.sendEmptyMessageDelayed(101, 1500L);
                    }

                } else {
                    handler.sendEmptyMessageDelayed(102, 1500L);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d("DiscussFragment", "onError: xx" + response.body());
                handler.sendEmptyMessageDelayed(102, 1500L);
            }


        });

    }

    List<ResponseComments.GoodscommentInfoListBean> comments = new ArrayList<>();

    /**
     * Stores goodsInfo for goComment's canComment check, then updates the star bars before the
     * total count and the comment request.
     */
    @Override
    public void onGoodsLoaded(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        showStarProgress(goodsInfo);

        showTotalGrade(goodsInfo);

    }

    GoodsInfo goodsInfo;

    private void showStarProgress(GoodsInfo goodsInfo) {

        GoodsInfo.GameBean gameBean = goodsInfo.getGamesMap().get(commonModuleMng.deviceType);
        if (gameBean == null)return;

      // Writing a comment is enabled once the current platform has an entry.
      if (tvgoComment != null) tvgoComment.setEnabled(true);

        // A zero count sets every bar to 0 instead of dividing by zero.
        if (gameBean.getCount()==0){
            // Null bars mean the views are not bound yet or were unbound in onDestroyView, so
            // nothing is drawn.
            if (pbProgressG5==null)return;
            pbProgressG5.setProgress(0);
            pbProgressG4.setProgress(0);
            pbProgressG3.setProgress(0);
            pbProgressG2.setProgress(0);
            pbProgressG1.setProgress(0);
        }
        else{
            if (pbProgressG5==null)return;
            // Each bar shows that star level's share of all ratings as a whole percent, truncated:
            // 3 five-star ratings out of 8 give 37.5, shown as 37.
            float fivestar = (gameBean.getFivestar() / (float) gameBean.getCount()) * 100;
            pbProgressG5.setProgress((int) fivestar);

            float fourstar = (gameBean.getFourstar() / (float) gameBean.getCount()) * 100;
            pbProgressG4.setProgress((int) fourstar);

            float threestar = (gameBean.getThreestar() / (float) gameBean.getCount()) * 100;
            pbProgressG3.setProgress((int) threestar);

            float twostar = (gameBean.getTwostar() / (float) gameBean.getCount()) * 100;
            pbProgressG2.setProgress((int) twostar);

            float onestar = (gameBean.getOnestar() / (float) gameBean.getCount()) * 100;
            pbProgressG1.setProgress((int) onestar);
        }

    }

    /**
     * Binds one comment row from item_comment: rating stars, nickname, text, title and a date or
     * time label.
     */
    private class CommentAdapter extends BaseQuickAdapter<ResponseComments.GoodscommentInfoListBean, BaseViewHolder> {


        CommentAdapter(List<ResponseComments.GoodscommentInfoListBean> supportBeanList) {

            super(R.layout.item_comment, supportBeanList);

        }

        @Override
        protected void convert(BaseViewHolder holder, ResponseComments.GoodscommentInfoListBean commentBean) {

            View itemView = holder.a;
            //评论后的时间处理
            String createdate = commentBean.getCreatedate();
            // Date label rule: the time part alone is shown only when the formatted text splits on
            // a space into exactly two parts, contains today's date from LogDateUtils, and has a
            // non-empty second part. Otherwise the first part is shown, so a value with no space
            // shows in full.
            String str = DateUtil.formatDate(createdate);
            String today = LogDateUtils.todayDate();
            String[] docAndTime = str.split(" ");

            // A comment without user info shows an empty name.
            String name = commentBean.getUserinfo() == null ? "" : commentBean.getUserinfo().getNickname();

            StarBar starBar = (StarBar) itemView.findViewById(R.id.starBar);
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_name); //昵称
            FolderTextView tvDescription = (FolderTextView) itemView.findViewById(R.id.tv_description);//评论内容
            TextView tvDate = (TextView) itemView.findViewById(R.id.tv_date);//评论日期
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);// 评论标题

            starBar.setStarMark(commentBean.getLevel());
            tvName.setText(name+"");
            tvDescription.setText(commentBean.getComments()+"");
            if (docAndTime.length == 2 && str.contains(today) && !TextUtils.isEmpty(docAndTime[1])) {

                tvDate.setText(docAndTime[1]+"");
            } else {
                tvDate.setText(docAndTime[0]+"");
            }

            tvTitle.setText(commentBean.getTitle());

            holder.a().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }


    }

    /**
     * Finishes each request after the 1500 ms delay: 101 follows a full page, 103 a short page and
     * 102 any failure, and every case refreshes the whole list. The no-argument Handler uses the
     * looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 101:
                    adapter.g();
                    adapter.notifyDataSetChanged();
                    break;
                case 102://加载失败
                    adapter.h();
                    adapter.notifyDataSetChanged();
                    break;
                case 103:
                    adapter.f();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps this binding's Unbinder so onDestroyView can release the views; after unbind the
        // view fields are null, which showStarProgress checks for.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
