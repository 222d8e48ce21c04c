/*
 * Hosts a test screen whose list holds a single RvrData item carrying five CollectionListFragment
 * pages and their titles. initView creates the item data, disables pull-to-refresh and, on the
 * first global layout, sizes the item 100dp taller than the list. loadPageData then rebuilds the
 * item and keeps that height. The refresh and load-more hooks only end the loading indicator.
 * Lifecycle methods are bracketed by performance-tracing begin and end calls.
 */
package com.peltebex.weddingheadlines.rvrsample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.peltebex.rvrlib.RvrItemTouchListener;
import com.peltebex.rvrlib.item.RvrData;
import com.peltebex.rvrlib.item.RvrDataBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndBinder;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndItem;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@Instrumented
public class RVRTestActivity extends HaloBaseRecyclerActivity {
    /**
     * Shared by the layout listener and loadPageData, so loadPageData depends on initView having
     * created it first.
     */
    RvrData rvrData;

    @Override
    public void loadPageData() {
        super.loadPageData();
        clearItems();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Each page is a new fragment, titled "标题" plus its index, giving titles 标题0 to 标题4.
        for (int i = 0; i < 5; i++) {
            Fragment fragment = CollectionListFragment.newInstance();
            fragments.add(fragment);
            titles.add("标题" + i);
        }
        // The height the first layout gave the earlier item carries over; that sizing runs only once.
        int itemHeight = rvrData.itemHeight;
        rvrData = new RvrData();
        rvrData.itemHeight = itemHeight;
        rvrData.fragments = fragments;
        rvrData.titles = titles;
        addItem(rvrData);
        notifyAdapterChanged();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RVRTestActivity.class);
        ActivityNavigator.startActivityWithLogin(activity, intent, false);
    }

    @Override
    public void initBundle(Bundle bundle) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh_rvr);
    }

    /**
     * Refresh and load-more both go through finishLoading.
     */
    @Override
    public void refreshData() {
        finishLoading();
    }

    @Override
    public void initView() {
        super.initView();
        rvrData = new RvrData();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableClipFooterWhenFixedBehind(false);
        recyclerView.addOnItemTouchListener(new RvrItemTouchListener());
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the sizing runs on one layout pass only, however often layout
                // happens later.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Size the item once the list height is known
                if (rvrData.itemHeight == -1) {
                    // The check treats -1 as not yet sized. For example, a 1600 px list with
                    // dp_100 at 300 px gives an item height of 1900 px, taller than the list;
                    // notifyAdapterChanged then rebinds with that height.
                    rvrData.itemHeight = (int) (recyclerView.getHeight() + getResources().getDimension(R.dimen.dp_100));
                    notifyAdapterChanged();
                }
            }
        });
    }

    @Override
    public void loadMoreData() {
        finishLoading();
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(ListEndItem.class, new ListEndBinder());
        // RvrData items are bound with the activity's support FragmentManager.
        adapter.register(RvrData.class, new RvrDataBinder(getSupportFragmentManager()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace starts before super.onCreate so the creation work falls inside it.
        TraceManager.startActivityTrace(RVRTestActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps its super call in matching begin and end instrumentation
        // calls.
        AppInstrumentation.onActivityRestartBegin(RVRTestActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(RVRTestActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(RVRTestActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
