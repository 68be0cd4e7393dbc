/*
 * Abstract fragment that shows download items in a swipe-to-refresh list. A subclass supplies the
 * rows through loadItems and handles taps through onItemClick. createView inflates and binds the
 * views. loadData, which must run after binding and attach, fills the list, builds the adapter and
 * sets up the refresh layout and recycler view. refresh and the pull gesture only change the
 * spinner state.
 */
package com.belvonix.lorlavex.downloadmng;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadMainFragment extends DownloadBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.c {


    @BindView(R.style.Widget_AppCompat_ListMenuView)
    RecyclerView recyclerView;
    @BindView(R.style.Widget_AppCompat_ListView_DropDown)
    SwipeRefreshLayout refreshLayout;
    private ItemAdapter adapter;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved for loadData, which uses it for the layout manager and the divider, so onAttach
        // must have run before data loads.
        this.context = context;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.belvonix.lorlavex.core.R.layout.item_refresh, container, false);
        // Binding fills recyclerView and refreshLayout; loadData and refresh read them, so they
        // must not run before this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRefresh() {
        // A pull gesture only stops the spinner; this method reloads nothing.
        refresh(false);
    }

    @Override
    public void a() {
        // Runs 500 ms later on the refresh layout's queue and reads adapter, so loadData must
        // already have created it.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.g();
            }
        }, 500);
    }

    @Override
    protected void loadData() {
        ArrayList<DownloadItem> list = new ArrayList<>();
        // The subclass appends into this empty list, and the adapter is then handed that same list
        // object.
        loadItems(list);
        adapter = new ItemAdapter(list);
        adapter.d(2);
        adapter.b(false);

        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    public void refresh(final boolean refreshing) {
        // Posting defers setRefreshing until the view's message queue runs, so the call still
        // takes effect when made before layout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    public abstract void onItemClick(int position);

    public abstract void loadItems(List<DownloadItem> list);

    private class ItemAdapter extends BaseQuickAdapter<DownloadItem, BaseViewHolder> {
        ItemAdapter(List<DownloadItem> data) {
            super(com.belvonix.lorlavex.core.R.layout.item_main_list, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, DownloadItem item) {
            helper.a(com.belvonix.lorlavex.core.R.id.title, item.title);
            helper.a(com.belvonix.lorlavex.core.R.id.des, item.description);

            // Each bind puts a new listener on the row's view, replacing the one from an earlier
            // item.
            helper.a().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects moves since binding; for
                    // a row that is already removed, RecyclerView reports NO_POSITION (-1).
                    onItemClick(helper.getAdapterPosition());
                }
            });
        }
    }
}
