/*
 * Hosts the app's four bottom-bar tabs. onCreate finds the views, builds one fragment per entry of
 * the category string array and shows the first with a replace transaction. After that, the bottom
 * bar switches between tabs with hide/show, so each fragment keeps its state. Reselecting the home
 * tab spins its icon for three seconds, and onResume jumps back to the home tab when a shared flag
 * asks for it. onCreate also installs a hidden title tap gesture, checks for a newer app version
 * and registers a receiver that recreates the activity on a language-change broadcast; onDestroy
 * unregisters it.
 */
package com.belvonix.lorlavex.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.belvonix.lorlavex.classify.ClassifyFragment;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.eventbus.EventGlass;
import com.belvonix.lorlavex.downloadmng.GameBaseActivity;
import com.belvonix.lorlavex.fragment.MainFragment;
import com.belvonix.lorlavex.fragment.SettingsFragment;
import com.belvonix.lorlavex.test.BuglyActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.belvonix.lorlavex.common.utils.AppUtil;

public class MainActivity extends GameBaseActivity {
    Toolbar toolbar;
    TextView titleView;
    private FrameLayout contentLayout;
    private BottomBarLayout bottomBar;
    /**
     * Created in onCreate before showPermissionDialog registers it, and unregistered in onDestroy.
     */
    private LanguageChangeReceiver languageReceiver;

    // 存放Fragment
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Posts the delayed restore of the home icon after the reselect spin.
     */
    private Handler handler = new Handler();

    /**
     * Built on the first home reselect and reused afterwards; it repeats without end until
     * stopIconAnimation cancels it.
     */
    private RotateAnimation loadingAnimation;
    /** The headset signature folder; the home page's tutorial tells the page whether it exists. */
    public java.io.File osigFile = new java.io.File(com.belvonix.gear.utils.GearPaths.getPath());
    /**
     * Uptimes of the last three qualifying title taps, oldest first; see isDownloadManagerEnabled.
     */
    long[] clickTimes = new long[3];
    private int currentPosition = 0;
    Fragment currentFragment;
    /**
     * Tab labels from R.array.category, indexed by tab position; the code reads indices 0 to 3, so
     * the array needs at least four entries.
     */
    String[] categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MainActivity", "onCreate: ");
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Looks up the toolbar, title, content frame and bottom bar; this must come before
        // setupToolbar and every method below that uses those views.
        onRetry();
        setupToolbar(toolbar, false, "");

        // Builds the fragments and shows tab 0; initBottomBar relies on the fragments list already
        // being filled.
        onLoadMore();
        initBottomBar();
        openAppSettings();
        // Created before showPermissionDialog, which registers this instance, so the order of
        // these two lines matters.
        languageReceiver = new LanguageChangeReceiver();
        showPermissionDialog();
        emptyHook();
        // Posts an EventGlass carrying 0 to the default EventBus for any subscribers.
        EventBus.getDefault().post(new EventGlass(0));
    }

    // 空方法
    private void emptyHook(){
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MainActivity", "onResume: ");
        // 标记被设置时回到首页
        if (commonModuleMng.resetToHomeTab) {
            bottomBar.setCurrentItem(0);
            bottomBar.performClick();
            commonModuleMng.resetToHomeTab = false;
            Log.d("MainActivity", "onResume:执行setCurrentItem(0) ");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("MainActivity", "onNewIntent: ");
    }

    private class LanguageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this custom action triggers recreate(), which rebuilds the activity and all its
            // views and fragments.
            if ("com.belvonix.lorlavex.core_ACTION_LANGUAGE_CHANGED".equals(intent.getAction())) {
                recreate();
            }
        }
    }

    /**
     * Registers languageReceiver for the language-change action; nothing else happens here.
     */
    private void showPermissionDialog() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvonix.lorlavex.core_ACTION_LANGUAGE_CHANGED");
        registerReceiver(languageReceiver, filter);
    }

    /**
     * Installs the hidden title tap gesture and runs the version check.
     */
    private void openAppSettings() {
        isDownloadManagerEnabled();
        fetchAppVersionInfo();
    }

    /**
     * The title listener counts taps only while the title text equals the app_info_35 string; for
     * any other title it returns at once.
     */
    private void isDownloadManagerEnabled() {
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MainActivity", "onClick: ");
                if (!titleView.getText().equals(currentFragment.getString(R.string.app_info_35))) {
                    return;
                } else {
                    //记录点击时间，Bugly测试界面简易密码
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    // Opens BuglyActivity when three taps fall within 4000 ms: taps at 1000, 2500
                    // and 4200 give clickTimes[0]=1000 > 4200-4000=200. The window is not reset,
                    // so each further quick tap opens it again.
                    if (clickTimes[0] > SystemClock.uptimeMillis() - 4000) {
                        Toast.makeText(context, "9连击,测试界面已打开!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, BuglyActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void fetchAppVersionInfo() {
        checkVersionUpdate(AppUtil.getVersionCode(context));
    }

    private void checkVersionUpdate(int appInfoVersionCode) {
        // LAST_UPDATE is read with a default of -1, which stands for "nothing stored".
        int lastVersion = (int) PreferenceUtils.getPreference(context, "LAST_UPDATE", -1);
        // Requires server info on commonModuleMng and an installed version code lower than the
        // server's.
        if ((commonModuleMng.appInfo != null) && (appInfoVersionCode < commonModuleMng.appInfo.getVersioncode())) {
            // Shows the dialog if no LAST_UPDATE is stored, the stored code is older than the
            // server's, or the flag is non-zero. Example: installed 10, server 12, stored 12, flag
            // 0 gives no dialog. With flag 1 it shows with true, and with flag 2 it shows with
            // false.
            if ((lastVersion == -1) || (lastVersion < commonModuleMng.appInfo.getVersioncode()) || (commonModuleMng.appInfo.getFlag() != 0)) {
                showUpdateDialog(commonModuleMng.appInfo.getFlag() == 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("MainActivity", "onDestroy: ");
        // Unregisters before super.onDestroy; the null check skips the call when the receiver was
        // never created.
        if (languageReceiver != null) {
            unregisterReceiver(languageReceiver);
        }
        super.onDestroy();
    }

    //back home
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back launches the home screen as a new task instead of finishing, so this activity stays
        // alive in its task; returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent backHome = new Intent(Intent.ACTION_MAIN);
            backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            backHome.addCategory(Intent.CATEGORY_HOME);
            startActivity(backHome);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onRetry() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        bottomBar = (BottomBarLayout) findViewById(R.id.bbl);

    }

    /**
     * Creates MainFragment, ClassifyFragment, TabFragment and SettingsFragment in that order,
     * matching bottom-bar positions 0 to 3, each given its category label under the "content" key.
     */
    private void onLoadMore() {
        categories = getResources().getStringArray(R.array.category);

        MainFragment firstFragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString("content", categories[0]);
        firstFragment.setArguments(args);
        fragments.add(firstFragment);

        ClassifyFragment mainFragment = new ClassifyFragment();
        args = new Bundle();
        args.putString("content", categories[1]);
        mainFragment.setArguments(args);
        fragments.add(mainFragment);

        TabFragment tabFragment = new TabFragment();
        args = new Bundle();
        args.putString("content", categories[2]);
        tabFragment.setArguments(args);
        fragments.add(tabFragment);

        SettingsFragment discountFragment = new SettingsFragment();
        args = new Bundle();
        args.putString("content", categories[3]);
        discountFragment.setArguments(args);
        fragments.add(discountFragment);

        // Shows fragments[0] and sets currentFragment, which switchFragment later compares
        // against.
        showFragment(currentPosition);
        titleView.setText(categories[currentPosition]);
    }

    /**
     * 显示相应的Fragment
     *
     * @param position Item下标
     */
    private void showFragment(int position) {
        // Uses replace, and only for the first tab; every later switch goes through
        // switchFragment's hide/show.
        currentFragment = fragments.get(position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, currentFragment);
        transaction.commit();
    }

    /**
     * BottomBar  Item切换的点击事件
     */
    private void initBottomBar() {
        bottomBar.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            // item被点击的时候的回调
            @Override
            public void onItemSelected(final BottomBarItem bottomBarItem, int oldPosition, final int newPosition) {
                // Runs on every selection, including a reselect of the current tab, where
                // oldPosition equals newPosition.
                Log.d("MainActivity", "onItemSelected: position: " + newPosition);
                // switchFragment does nothing when the target is already current, so a reselect
                // leaves the fragment as it is.
                switchFragment(fragments.get(oldPosition), fragments.get(newPosition));
                currentPosition = newPosition;
                if (newPosition == 0) {
                    // Tab 0 shows home_title rather than categories[0].
                    titleView.setText(getString(com.belvonix.lorlavex.core.R.string.home_title));
                    Log.d("MainActivity", "onItemSelected: currentPosition == 0");
                    // Home reselected: swaps in the loading icon and spins it about its centre,
                    // 800 ms per turn.
                    if (oldPosition == newPosition) {
                        bottomBarItem.setIconSelectedResourceId(R.mipmap.tab_loading);
                        bottomBarItem.setStatus(true);

                        if (loadingAnimation == null) {
                            loadingAnimation = new RotateAnimation(0f, 360f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            loadingAnimation.setDuration(800);
                            loadingAnimation.setRepeatCount(Animation.INFINITE);
                        }
                        ImageView imageView = bottomBarItem.getImageView();
                        imageView.setAnimation(loadingAnimation);
                        imageView.startAnimation(loadingAnimation);

                        // After 3000 ms, restores the home icon and stops the spin. The item is
                        // marked selected only if home is still the current tab, so switching tabs
                        // in the meantime leaves it unselected.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int currentItem = bottomBar.getCurrentItem(); //防止刷新完成后,已切换到其它fragment,图标未被恢复的问题
                                boolean status = currentItem == newPosition;

                                bottomBarItem.setIconSelectedResourceId(R.mipmap.tab_home_selected); // 重置了最初的图标
                                bottomBarItem.setStatus(status);
                                stopIconAnimation(bottomBarItem);
                            }
                        }, 3000);

                        // Skips the reset below, which would otherwise cancel the spin just
                        // started.
                        return;
                    }

                } else {
                    titleView.setText(categories[newPosition]);
                }
                //重置主页item的图标

                BottomBarItem item = bottomBar.getBottomItem(0);

                item.setIconSelectedResourceId(R.mipmap.tab_home_selected);
                stopIconAnimation(item);


            }
        });
    }

    /**
     * 切换Fragment，从oldFragment切换到targetFragment
     *
     * @param oldFragment    当前正在显示的Fragment
     * @param targetFragment 将要切换到的Fragment
     */
    public void switchFragment(Fragment oldFragment, Fragment targetFragment) {
        // Uses hide/show rather than replace, so fragments keep their views and state, and each is
        // added to fl_content only the first time. Example: going from home to tab 2 hides
        // MainFragment and adds TabFragment; going back hides TabFragment and shows MainFragment.
        if (currentFragment != targetFragment) {
            currentFragment = targetFragment;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            if (!targetFragment.isAdded()) {
                fragmentTransaction.hide(oldFragment).add(R.id.fl_content, targetFragment).commit();
            } else {
                fragmentTransaction.hide(oldFragment).show(targetFragment).commit();
            }
        }
    }

    /**
     * Cancels the animation attached to the item's icon; does nothing when no animation is
     * attached.
     */
    private void stopIconAnimation(BottomBarItem item) {
        Animation animation = item.getImageView().getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }
}
