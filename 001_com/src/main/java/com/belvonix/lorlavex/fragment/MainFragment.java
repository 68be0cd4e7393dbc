/*
 * Hosts the top-level tabbed page: a TabLayout tied to a ViewPager whose adapter serves fragments
 * from a list of title and fragment pairs. The list is rebuilt in createView and holds one
 * HomeFragment under the app_info_32 title. The pager adapter replaces the usual attach step: each
 * instantiateItem removes any page fragments it finds by tag in the child fragment manager, then
 * adds the requested one. getItemPosition reports POSITION_NONE, so on notifyDataSetChanged every
 * page counts as changed and is instantiated again.
 */
package com.belvonix.lorlavex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvonix.lorlavex.base.BaseFragment;
import com.belvonix.lorlavex.core.R;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private Unbinder unbinder;
    private List<Pair<String, Fragment>> fragments;
    MainPagerAdapter pagerAdapter;
    /**
     * Kept across view recreation: createView reuses it when it is non-null, so the same
     * HomeFragment instance goes back into the pager.
     */
    HomeFragment homeFragment;

    /**
     * Bound to clicks on the tab view; the body does nothing.
     */
    @OnClick(R.id.tab)
    public void fab(View view) {
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("MainFragment", "initView: ");
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        fragments = new ArrayList<>();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }

        // The raw Pair keeps each title with its fragment. getPageTitle reads first and getItem
        // reads second, both by position.
        fragments.add(new Pair(getActivity().getString(R.string.app_info_32), homeFragment));

        // Uses this fragment's child fragment manager, so pages are nested inside this fragment.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tab.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    protected void initViews() {
        Log.d("MainFragment", "initData: ");
    }

    @Override
    protected void loadData() {
        Log.d("MainFragment", "initTitle: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MainFragment", "onResume: ");
    }

    @Override
    public void onDestroyView() {
        Log.d("MainFragment", "onDestroyView: ");
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MainFragment", "onDestroy: ");
    }


    public int getLayoutId() {
        return R.layout.fragment_main;
    }


    public class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same child manager that is passed to the superclass, kept here for the custom
         * transaction in instantiateItem.
         */
        private FragmentManager fragmentManager;
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position).second;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.d("MainFragment", "getPageTitle: " + position);
            return fragments.get(position).first;
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Remove any previously attached fragments before adding the requested one
            FragmentTransaction mCurTransaction = fragmentManager.beginTransaction();
            for (int i = 0; i < getCount(); i++) {
                // getItemId returns the position unless overridden, so the tags built here match
                // those that earlier calls to getFragmentTag used when adding pages.
                long count = getItemId(i);
                String name = getFragmentTag(container.getId(), count);

                BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    mCurTransaction.remove(fragment);
                }
            }
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved. The new page is both added and attached in the same transaction.
            mCurTransaction.add(container.getId(), getItem(position),
                    getFragmentTag(container.getId(), getItemId(position)))
                    .attach(getItem(position))
                    .commitAllowingStateLoss();
            return getItem(position);

        }

        /**
         * Example: container id 7 and item id 0 give the tag android:switcher:7:0.
         */
        private String getFragmentTag(int containerId, long id) {
            return "android:switcher:" + containerId + ":" + id;
        }

    }
}
