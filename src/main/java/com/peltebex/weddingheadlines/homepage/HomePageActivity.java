/*
 * Main screen with a two-tab bottom bar, headlines and mine. Its CommonTabLayout swaps
 * NewsCategoryFragment and MineFragment into the fl_change container, and the selected tab index
 * is saved and restored across recreation. Base-class hooks drive setup. initBundle sets the
 * layout, restores state and checks for upgrades, and initView builds the tabs. loadPageData
 * uploads saved crash info on a background thread. initData routes pending push targets and clears
 * stored push and tim values, then starts the web service for logged-in users. Exiting takes two
 * back presses within two seconds, and lifecycle callbacks are wrapped in APMS trace calls.
 */
package com.peltebex.weddingheadlines.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlcrash.CrashHandler;
import com.peltebex.weddingheadlines.MiddleActivity;
import com.peltebex.weddingheadlines.NewsWebViewManager;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.adapter.CategoryPagerAdapter;
import com.peltebex.weddingheadlines.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingheadlines.homepage.bean.TabEntity;
import com.peltebex.weddingheadlines.manager.BannerManager;
import com.peltebex.weddingheadlines.manager.WebServiceManager;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import app.util.UserPreferenceUtil;

import common.view.util.ViewFinder;

import java.util.ArrayList;

import library.base.bean.BaseLoginBean;
import library.bean.BannerItem;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@Instrumented
public class HomePageActivity extends HaloBaseShareActivity {
    private static final String PREV_SELECT_INDEX_KEY = "prv_select_index";
    public static final String MESSAGE_RECEIVED_ACTION = "message_received_action";
    public static final String MESSAGE_RECEIVED_DATA = "message_received_data";
    /**
     * These are static, so values set before the activity starts remain until initData consumes
     * them. initData clears pendingJpushType but leaves pendingJpushValue as it is.
     */
    public static String pendingJpushType;
    public static String pendingJpushValue;

    private ArrayList<String> tabTitleList = new ArrayList<>();
    /**
     * initTabs reads titles, selected icons and unselected icons by the same index, so all three
     * arrays must keep the same length and order.
     */
    private String[] tabTitles = new String[]{"头条", "我的"};

    /** 记录最后按返回键的时间 */
    private long lastBackPressTime;

    private CommonTabLayout tabLayout;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Index of the shown tab, defaulting to 0. The tab listener updates it, onSaveInstanceState
     * saves it and initTabs applies it.
     */
    private int currentTabIndex = 0;
    private ViewPager viewPager;
    private int[] tabIconUnselected = new int[]{
            R.drawable.tabbar_news,
            R.drawable.tabbar_my};
    private int[] tabIconSelected = new int[]{
            R.drawable.tabbar_news_s,
            R.drawable.tabbar_my_s};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();


    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Fragment list handed to tabLayout.setTabData. initTabs replaces its contents, and onDestroy
     * clears it and sets it to null.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Opens a push type and value pair stored in preferences as a BannerItem, then writes null to
     * both keys so the next initData does not reopen it. An empty or missing type leaves both keys
     * untouched.
     */
    private void openPendingPush() {
        String jpushType = UserPreferenceUtil.getInstance().getString(this,
                "jpush_type");
        String jpushValue = UserPreferenceUtil.getInstance().getString(this,
                "jpush_value");
        if (!TextUtils.isEmpty(jpushType)) {
            BannerItem bannerItem = new BannerItem(jpushType, jpushValue);
            BannerManager.openBannerItem(bannerItem, this);
            UserPreferenceUtil.getInstance().putString(this,
                    "jpush_type", null);
            UserPreferenceUtil.getInstance().putString(this,
                    "jpush_value", null);
        }
    }

    /**
     * 处理tim页面
     */
    private void clearTimPage() {
        // The tim_page key is written as null whether or not it held a value, so a stored page
        // never lasts beyond one initData.
        String page = UserPreferenceUtil.getInstance().getString(this,
                "tim_page");
        if (!TextUtils.isEmpty(page)) {

        }
        UserPreferenceUtil.getInstance().putString(this,
                "tim_page", null);
    }


    @Override
    protected void onIdentityChanged() {
        super.onIdentityChanged();
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~生命周期~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    @Override
    public void initBundle(Bundle parms) {
        // setContentView comes first so the views exist for later lookups. If tabLayout is still
        // null here, restoreState only records the index, and initTabs applies it later.
        setContentView(R.layout.activity_home);
        restoreState(parms);
        // Starts a Bugly upgrade check each time this setup step runs.
        Beta.checkUpgrade(false, false);
    }

    private void initFragments() {
        fragments.clear();
        fragments.add(com.peltebex.weddingheadlines.homepage.fragment.HomeFragment.newInstance());
        fragments.add(com.peltebex.weddingheadlines.homepage.fragment.HomeFragment.newInstance());
        fragments.add(com.peltebex.weddingheadlines.homepage.fragment.HomeFragment.newInstance());
    }

    @Override
    public void initView() {
        super.initView();
        // decorView comes from the base class, and initTabs uses tabLayout directly, so the lookup
        // must come first.
        tabLayout = (CommonTabLayout) ViewFinder.find(decorView, R.id.commonTabLayout);
        initTabs();
        NewsWebViewManager.getWebView(this, null);
    }

    private void initTabs() {
        tabEntities.clear();
        // Builds one TabEntity per title, taking the icons at the same index; two titles give two
        // tabs.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIconSelected[i],
                    tabIconUnselected[i]));
        }
        // Fragments are added in tab order, with index 0 for news categories and index 1 for mine.
        // setTabData pairs them with the entities and receives the fl_change container id.
        fragments.clear();
        fragments.add(com.peltebex.weddingheadlines.homepage.fragment.NewsCategoryFragment.newInstance());
        fragments.add(com.peltebex.weddingheadlines.homepage.fragment.MineFragment.newInstance());
        tabLayout.setTabData(tabEntities, this,
                R.id.fl_change, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // The index is recorded first so onSaveInstanceState stores the tab actually
                // shown. With two tabs, positions 0 and 1 reach the listener, and each reapplies
                // dark status-bar text through the base class's immersionBar.
                currentTabIndex = position;
                switch (position) {
                    case 0:
                        immersionBar.statusBarDarkFont(true).init();
                        break;
                    case 1:
                        immersionBar.statusBarDarkFont(true).init();
                        break;
                    case 2:
                        immersionBar.statusBarDarkFont(true).init();
                        break;
                    case 3:
                        dispatchTabSelected(position);
                        break;
                    case 4:
                        immersionBar.statusBarDarkFont(true).init();
                        break;
                    default:
                        break;
                }
            }
        });
        // Applies the restored or default index; for example, it is 1 after recreation while the
        // mine tab was shown.
        tabLayout.setCurrentTab(currentTabIndex);
    }

    private void dispatchTabSelected(int tabIndex) {
        for (Fragment fragment : fragments) {

        }
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // Dark status-bar text is reapplied here as well, matching what the tab listener does.
        immersionBar.statusBarDarkFont(true).init();
        // The crash upload runs on a new plain thread so its work stays off the main thread;
        // getInstance is null-checked before use.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashHandler crashHandler = CrashHandler.getInstance();
                if (crashHandler != null)
                    crashHandler.uploadSavedCrashInfo();
            }
        }).start();

    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        exit();
    }


    //两次退出应用
    public void exit() {
        // Example: a first press at 10000 ms shows the toast and stores 10000. A press at 11500 ms
        // is 1500 ms later and exits, while one at 12500 ms only shows the toast again. A gap of
        // exactly 2000 ms exits. lastBackPressTime starts at 0, so the first press after launch
        // shows the toast.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.show(this, getString(R.string.exist_two_click));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            // Umeng analytics is notified after super.onBackPressed has finished the activity.
            MobclickAgent.onKillProcess(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The static pending push is routed first and then the preference-stored push; only the
        // type is reset to null.
        MiddleActivity.routeDeepLink(pendingJpushType, pendingJpushValue, this);
        pendingJpushType = null;
        openPendingPush();
        clearTimPage();
        // The web service starts only for logged-in users, but onDestroy releases it
        // unconditionally.
        if (BaseLoginBean.isLogin()) {
            WebServiceManager.initWebService(HomePageActivity.this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps a repeated call from failing after fragments has already been set
        // to null.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        WebServiceManager.releaseWebService();
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~数据恢复回收~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    //恢复保存的数据
    private void restoreState(Bundle parms) {
        // A null bundle, as on a fresh launch, keeps currentTabIndex at 0.
        if (parms != null) restoreTabIndex(parms);
    }

    private void restoreTabIndex(Bundle parms) {
        // getInt returns 0 when the key is absent, so a bundle without a saved index selects the
        // first tab.
        currentTabIndex = parms.getInt(PREV_SELECT_INDEX_KEY);
        if (tabLayout != null) tabLayout.setCurrentTab(currentTabIndex);
    }

    //回收数据
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applies the saved index again in the system's restore callback, when tabLayout can
        // already exist.
        restoreTabIndex(savedInstanceState);
    }

    //保存数据
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the current tab into outState before the base class saves its own state.
        outState.putInt(PREV_SELECT_INDEX_KEY, currentTabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean shouldPadStatusBar() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceManager.startActivityTrace(HomePageActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(HomePageActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(HomePageActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(HomePageActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }

    /**
     * Launches with a plain intent. The slide animation is applied only when context is an
     * Activity, because overridePendingTransition is an Activity method.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomePageActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
