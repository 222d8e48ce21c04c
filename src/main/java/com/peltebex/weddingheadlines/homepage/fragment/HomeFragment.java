/*
 * Loads the home feed once and shows its items in a list that pages one item at a time, with a
 * "more" hint beside it. loadData hides the empty state and sends a request with no parameters,
 * tagged HOME_DATA_TAG. onRequestSuccess matches that tag and, when iRet is "1", replaces the list
 * contents with the response list. initListeners switches off pull-to-refresh and load-more, and
 * the snap listener it installs shows or hides the "more" layout as pages change.
 */
package com.peltebex.weddingheadlines.homepage.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.adapter.SnapScrollListener;
import com.peltebex.weddingheadlines.baserooter.BaseListFragment;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.homepage.bean.HomeBannerBinder;
import com.peltebex.weddingheadlines.homepage.bean.HomeBean;

import library.bean.BannerItem;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 首页
 */
public class HomeFragment extends BaseListFragment {
    /**
     * Request id passed to the HTTP layer and matched again in onRequestSuccess, so this fragment
     * reacts only to its own response.
     */
    private static final String HOME_DATA_TAG = "REQUEST_HOME_DATA";

    /**
     * Assigned in initListeners; the page listener reads it on every page change.
     */
    private LinearLayout moreLayout;

    private void requestHomeData() {
        // No query parameters are added, so the built entity is empty.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.ARTICLE_API)
                .setRequestId(HOME_DATA_TAG)
                .setResponseClass(HomeBean.class)
                .setParams(params);

        ApiRequestHelper.request(getContext(), options);
    }

    public static Fragment newInstance() {
        Fragment fragment = new HomeFragment();
        // An empty arguments Bundle is attached so that getArguments() returns a Bundle rather
        // than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public void loadMore() {
    }

    @Override
    public void loadRefresh() {
    }

    @Override
    public void onRequestSuccess(String action, int result, String error, BaseHaloBean baseBean) {
        // The base class handles the response first. The switch then reacts only to this
        // fragment's tag and leaves other actions untouched.
        super.onRequestSuccess(action, result, error, baseBean);
        switch (action) {
            case HOME_DATA_TAG:
                showEmptyState();
                // Only an iRet of exactly "1" counts as success. Any other value, including null,
                // shows the server's info message and hides the state layout.
                if ("1".equals(baseBean.iRet)) {
                    HomeBean caseBean = (HomeBean) baseBean;
                    // Clearing before adding means each successful response replaces the list
                    // rather than appending to it.
                    clearItems();
                    addItems(caseBean.data.list);
                    notifyDataChanged();
                } else {
                    ToastUtils.show(baseBean.info);
                    hideState();
                }
                break;
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // getView() is non-null only after the view has been created, so this lookup depends on
        // initListeners running after view creation.
        moreLayout = (LinearLayout) getView().findViewById(R.id.ll_more);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // 逐页吸附滚动，滑到最后一页时隐藏“更多”
        final SnapHelper helper = new PagerSnapHelper();
        // PagerSnapHelper settles the RecyclerView on one item per fling, which lets the
        // SnapScrollListener report a single page position.
        helper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new SnapScrollListener(helper, new SnapScrollListener.PageSelectedListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four items, positions 0 to 2 show the layout and position 3 hides it.
                // INVISIBLE keeps the layout's space, so the page does not shift.
                if (position == getListSize() - 1) {
                    moreLayout.setVisibility(View.INVISIBLE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v2;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Hiding the empty state before the request keeps it from covering the list while data
        // loads; onRequestSuccess decides what to show afterwards.
        hideEmptyState();
        requestHomeData();
    }

    @Override
    public void setupAdapterTypes(MultiTypeAdapter adapter) {
        // Only BannerItem instances get a binder from this fragment.
        adapter.register(BannerItem.class, new HomeBannerBinder());
    }

}
