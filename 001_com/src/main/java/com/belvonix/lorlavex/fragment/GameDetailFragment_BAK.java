/*
 * Shows a TabLayout linked to a ViewPager with two pages: a TabFragment given a "content"
 * argument, and a SettingsFragment. createView builds the tabs list before setting the adapter,
 * because TabPagerAdapter reads that list for the page count, the fragments and the titles. On
 * every resume, the tab spacing is adjusted by reflection after a post to the tab's message queue.
 * A click on the tab bar shows a short toast through the bound fab() method.
 */
package com.belvonix.lorlavex.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvonix.lorlavex.base.BaseFragment;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.main.TabFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GameDetailFragment_BAK extends BaseFragment {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab)
    TabLayout tab;
    /**
     * Title and fragment pairs in page order: index i gives the i-th page and its tab title.
     */
    private List<Pair<String, Fragment>> tabs;

    @OnClick(R.id.tab)
    public void fab(View view) {
        Toast.makeText(getContext(), "xx", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        ButterKnife.bind(this, view);

        tabs = new ArrayList<>();

        TabFragment tf = new TabFragment();
        Bundle b = new Bundle();
        b.putString("content", "详情");
        tf.setArguments(b);

        tabs.add(new Pair<String, Fragment>("详情", tf));
        tabs.add(new Pair<String, Fragment>("评论", new SettingsFragment()));

        // The child fragment manager is used because the pages are nested inside this fragment.
        TabPagerAdapter tpa = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(tpa);

        tab.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posting defers the change until the work already queued on the tab has run, so it
        // applies to the tab views that exist then.
        tab.post(new Runnable() {
            @Override
            public void run() {
                setTabIndicatorMargin(tab, 60, 60);
            }
        });
    }

    public int getLayoutId() {
        return R.layout.fragment_game_detail_bak;
    }

    /**
     * Reads TabLayout's private mTabStrip container by reflection, then gives every tab view zero
     * padding, equal weight and the given left and right margins in dp. If the field does not
     * exist in the TabLayout in use, the method logs the exception and returns without changes.
     */
    public void setTabIndicatorMargin(TabLayout tabLayout, int mleft, int mright) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts dp to px with the system display metrics; 60 dp at density 3.0 is 180 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mleft, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mright, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes all tabs share the strip's width equally once the
            // margins are taken out.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).second;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).first;
        }
    }

    @Override
    protected void initViews() {

    }


    @Override
    protected void loadData() {

    }
}
