/*
 * Fragment that inflates fragment_feedback and binds it with ButterKnife; its init and load hooks
 * are empty.
 */
package com.belvonix.lorlavex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.belvonix.lorlavex.base.BaseFragment;
import com.belvonix.lorlavex.core.R;

/**
 * 意见反馈
 */
public class FeedBackFragment extends BaseFragment {
    public FeedBackFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // A clickable root consumes touches, so taps do not fall through to views beneath the
        // fragment.
        view.setClickable(true);
        ButterKnife.bind(this, view);
        return view;
    }

    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }


}
