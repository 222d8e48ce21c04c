/*
 * Lists news items from the user API's collect endpoint, one page at a time. loadPageData and
 * loadMoreData ask for the next page, and refreshData asks for page 0. Every reply lands in
 * onRequestSuccess, which resets or advances the inherited page counter. showNewsList then appends
 * the items and decides whether more pages remain. Items render through NewsListViewBinder, and a
 * tap opens the article detail screen. Lifecycle overrides put performance-trace marks around each
 * super call.
 */
package com.peltebex.weddingheadlines.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.hlmultitype.ItemClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndBinder;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndItem;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.homepage.bean.NewsListBean;
import com.peltebex.weddingheadlines.homepage.bean.NewsListItem;
import com.peltebex.weddingheadlines.homepage.item.NewsListViewBinder;
import com.peltebex.weddingheadlines.news.NewsDetailActivity;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import app.util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

@Instrumented
public class MyCollectListActivity extends HaloBaseRecyclerActivity {
    /**
     * Request id used for the list call and matched in onRequestSuccess.
     */
    private static final String FAVORITE_REQUEST_TAG = "REQUEST_FAVORITE";


    public static void start(Activity act) {
        Intent intent = new Intent(act, MyCollectListActivity.class);
        ActivityNavigator.startActivityWithLogin(act, intent, true);
    }

    /**
     * Builds the page parameter from the inherited page counter: a refresh always sends "0", and
     * any other call sends page + 1, so with page at 1 a load-more asks for page 2. per_page comes
     * from the inherited pageSize.
     */
    private void requestCollectList(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("collect").build();
        entity.add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize));
        HttpRequestManager.RequestOptions requestOptions = new HttpRequestManager.RequestOptions()
                .setTag(this)
                .setRequestType(2001)
                .setUrl(AppConfig.HUNJIA_USER_API)
                .setRequestId(FAVORITE_REQUEST_TAG)
                .setResponseClass(NewsListBean.class)
                .setParams(entity);
        ApiRequestHelper.sendAppRequest(getContext(), requestOptions);
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // showContentState replaces this loading state when onRequestSuccess handles the reply.
        showLoadingState();
        requestCollectList(false);
    }

    @Override
    public void initBundle(Bundle parms) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh_nomarl);
    }

    @Override
    public void refreshData() {
        requestCollectList(true);
    }

    @Override
    public void initView() {
        super.initView();
        // Pull-to-refresh is switched off on refreshLayout for this screen.
        refreshLayout.setEnableRefresh(false);
        setTopBarCenterTitle("我的收藏");
    }

    @Override
    public void loadMoreData() {
        requestCollectList(false);
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestType, String response, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, requestType, response, baseHaloBean);
        switch (requestTag) {
            case FAVORITE_REQUEST_TAG:
                showContentState();
                if ("1".equals(baseHaloBean.iRet)) {
                    // The check uses the page value echoed back in the response's request params,
                    // not the current counter, so it reflects what this particular request asked
                    // for. After a first page the counter becomes 1; after any later page it grows
                    // by one.
                    if (isFirstPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        // first page loaded: reset paging and clear the old items
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    showNewsList((NewsListBean) baseHaloBean);
                } else {
                    // For any iRet other than "1", the server's info is shown in a toast using the
                    // application context, and the error view replaces the list.
                    ToastUtils.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    stateLayout.showErrorView();
                }
                break;
        }
    }

    @Override
    public void initAdapter(MultiTypeAdapter adapter) {
        // Only NewsListItem and ListEndItem are registered here, so any other item type placed in
        // the adapter needs its own binder registered in this method.
        adapter.register(NewsListItem.class, new NewsListViewBinder().setOnItemClickListener(new ItemClickListener<NewsListItem>() {
            @Override
            public void onItemClick(NewsListItem newsListItem, String... extra) {
                NewsDetailActivity.launch(getActivityContext(), newsListItem);
            }
        }));
        adapter.register(ListEndItem.class, new ListEndBinder());
    }

    private void showNewsList(NewsListBean newsListBean) {
        // A null bean, null data or an empty list all lead to the empty view, and this includes a
        // later page.
        if (newsListBean != null && newsListBean.data != null && !ListUtils.isEmpty(newsListBean.data.list)) {
            // Items are added before the total check, so getDataCount already counts this page
            // when it is compared with data.total.
            addItems(newsListBean.data.list);
            finishLoading();
            // Fires once the loaded count reaches data.total. For example, getDataCount() of 25
            // against a total of 25 triggers finishLoadingNoMoreData.
            if (getDataCount() >= newsListBean.data.total) {
                finishLoadingNoMoreData();
            }
            notifyAdapterChanged();
        } else {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data_mine_quoted);
            finishLoading();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        TraceManager.startActivityTrace(MyCollectListActivity.class.getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(MyCollectListActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(MyCollectListActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(MyCollectListActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }

}
