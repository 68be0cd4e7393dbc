/*
 * Base fragment that calls the subclass's loadData at most once per created view, and only once
 * the view exists and the fragment is visible. onCreateView resets the pending flag, builds the
 * view through createView, marks it created and visible, and tries lazyLoad. setUserVisibleHint
 * and onHiddenChanged update visibility and retry through onVisible. Subclasses supply createView
 * and loadData.
 */
package com.belvonix.lorlavex.downloadmng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DownloadBaseFragment extends Fragment {
    protected LayoutInflater layoutInflater;
    private boolean viewCreated; // 视图是否加载完毕
    private boolean visibleToUser; // 视图是否可见
    /**
     * Starts true and is reset in every onCreateView, so a recreated view loads its data again.
     */
    private boolean dataPending = true; // 是否尚未加载数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // 当createView回调了，就说明数据待加载
        dataPending = true;
        View view = createView(inflater, container, savedInstanceState);
        // Set only after createView returns, so a visibility callback that comes earlier reaches
        // lazyLoad and returns without loading.
        viewCreated = true; // 标记视图已加载完毕
        // 视图创建完毕即视为用户可见
        visibleToUser = true;
        // For example, a fragment shown first loads here, and if it is later hidden and shown
        // again, lazyLoad returns because dataPending is already false.
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After super stores the hint, getUserVisibleHint returns the same value that was passed
        // in.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Used when the fragment is shown or hidden rather than paged, and it follows the same
        // visible and invisible path.
        if (!hidden) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    /**
     * fragment对用户可见
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * fragment对用户全然不可见
     */
    protected void onInvisible() {

    }

    /**
     * 加载数据<br>
     * 视图已创建、用户可见且尚未加载时，调用一次loadData<br>
     */
    protected void lazyLoad() {
        // 视图加载完才有后续操作（防止空指针）
        if (!viewCreated)
            return;
        // 必须是可见的才进行加载操作
        if (!visibleToUser)
            return;
        // 必须曾尚未加载过才加载
        if (!dataPending)
            return;
        // 将dataPending置为false，以后不能再调用本方法进行加载
        dataPending = false;
        // 具体加载操作延迟到子类中实现
        loadData();
    }

    /**
     * 创建Fragment父视图
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 加载数据
     * 视图加载完毕，用户可见，且之前没从未加载过时回调，详见{@link #lazyLoad()}
     */
    protected abstract void loadData();
}
