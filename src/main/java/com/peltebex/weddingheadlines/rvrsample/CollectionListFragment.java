/*
 * Pages a collection list from the server through a pull-to-refresh list fragment. Refresh, the
 * initial load and load-more each build a request tagged COLLECTION_LIST_TAG. The success and
 * failure callbacks switch on that tag to move the page counter or report errors. The page number
 * is read back from the params of the request that produced each response.
 */
package com.peltebex.weddingheadlines.rvrsample;

import androidx.fragment.app.Fragment;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.BaseListFragment;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;

import me.drakeet.multitype.MultiTypeAdapter;

public class CollectionListFragment extends BaseListFragment {
    @Override
    public void loadMore() {
        requestPage(false);
    }

    @Override
    public void loadRefresh() {
        requestPage(true);
    }

    @Override
    public void onRequestFailed(String tag, int code, String responseString, com.peltebex.hlokhttp.BaseHaloBean baseHaloBean) {
        switch (tag) {
            case COLLECTION_LIST_TAG:
                // The break sits inside this if, so an empty list falls through to the default
                // case and the base class handles the failure. With items already shown, loading
                // just stops and the error is reported.
                if (getListSize() > 0) {
                    finishLoading(false);
                    handleError(code, responseString);
                    break;
                }
            default:
                super.onRequestFailed(tag, code, responseString, baseHaloBean);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String responseString, com.peltebex.hlokhttp.BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, responseString, baseHaloBean);
        switch (tag) {
            case COLLECTION_LIST_TAG:
                // Only an iRet of "1" counts as success; otherwise the state view is hidden and
                // the server's info text is toasted.
                if ("1".equals(baseHaloBean.iRet)) {
                    // The page comes from the request behind this response, not from the current
                    // counter. For example, with page at 1 a load-more sends "2"; if that page is
                    // not judged initial, page becomes 2 and the next load-more asks for "3".
                    if (isInitialPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    initSticky();
                } else {
                    hideState();
                    ToastUtils.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    private void initSticky() {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Not subscribed: this fragment has no @Subscribe method, and EventBus refuses to register
        // such a class.
        setEventBusEnabled(false);
        if (refreshLayout != null) {
            // Pull-up load-more is turned off, and the content does not move with the refresh
            // header.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableHeaderTranslationContent(false);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        hideEmptyState();
        requestPage(false);
    }

    private static final String COLLECTION_LIST_TAG = "REQUEST_COLLECTION_LIST";

    private void requestPage(boolean isRefresh) {
        // Refresh asks for page "0"; other calls ask for the page after the current one, 20 items
        // per page.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", "20")
                .build();

        // The request id is the tag the callbacks switch on. The code is 3001 for a refresh and
        // 3002 otherwise, and this fragment listens for both outcomes.
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.TRAVEL_COLLECT_API)
                .setRequestId(COLLECTION_LIST_TAG)
                .setResponseClass(BaseHaloBean.class)
                .setCode(isRefresh ? 3001 : 3002)
                .setAppendMode(5002)
                .setParams(entity);

        ApiRequestHelper.sendAppRequest(getContext(), options);
    }

    @Override
    public void setupAdapterTypes(MultiTypeAdapter adapter) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_smart_pull_to_refresh_rvr;
    }

    public static Fragment newInstance() {
        return new CollectionListFragment();
    }

}
