/*
 * Fetches the honeymoon category list and shows it as a vertical list of HoneyMoonCateItem rows.
 * loadData, loadMore and loadRefresh all send the same request tagged CASE_CATE_TAG. On success,
 * onRequestSuccess passes the HoneyMoonData to showData. showData replaces the list, marks loading
 * finished, and stops further load-more once the item count reaches the reported total.
 * initListeners turns pull-to-refresh off.
 */
package com.peltebex.weddingheadlines.homepage.fragment;

import androidx.fragment.app.Fragment;

import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.BaseListFragment;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.homepage.bean.HoneyMoonBean;
import com.peltebex.weddingheadlines.homepage.bean.HoneyMoonCateItem;
import com.peltebex.weddingheadlines.homepage.bean.HoneyMoonData;
import com.peltebex.weddingheadlines.homepage.item.HoneyMoonCateViewBinder;

import app.util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 蜜月
 */
public class HoneyMoonFragment extends BaseListFragment {


    private static final String CASE_CATE_TAG = "request_case_cate_data";

    public static Fragment newInstance() {
        return new HoneyMoonFragment();
    }

    private void loadData(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // The code and append-mode values are handed to HttpRequestManager as they are, together
        // with the URL, tag and response class.
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.ARTICLE_CATE_API)
                .setRequestId(CASE_CATE_TAG)
                .setResponseClass(HoneyMoonBean.class)
                .setCode(3002)
                .setAppendMode(5002)
                .setParams(params);

        ApiRequestHelper.request(getContext(), options);


    }

    @Override
    public void loadMore() {
        // Load-more sends the same empty-parameter request as the first load, and showData clears
        // the list before adding. Each response therefore replaces the list instead of extending
        // it.
        loadData(false);

    }

    @Override
    public void loadRefresh() {
        loadData(true);
    }

    @Override
    public void setupAdapterTypes(MultiTypeAdapter adapter) {
        adapter.register(HoneyMoonCateItem.class, new HoneyMoonCateViewBinder());
    }

    @Override
    public void onRequestSuccess(String action, int result, String error, BaseHaloBean baseBean) {
        super.onRequestSuccess(action, result, error, baseBean);
        switch (action) {
            case CASE_CATE_TAG:
                showEmptyState();
                if ("1".equals(baseBean.iRet)) {
                    // On failure, the server's info message is shown through the application
                    // instance rather than the fragment's context.
                    showData(((HoneyMoonBean) baseBean).data);
                } else {
                    ToastUtils.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        loadData(false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    private void showData(HoneyMoonData data) {
        // The response can arrive after the activity is gone. Returning here avoids touching the
        // views of a destroyed activity.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Null data and an empty list are handled the same way: the current items are left as they
        // are and only the empty view is shown.
        if (data == null || ListUtils.isEmpty(data.list)) {
            // 空状态图
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            return;
        }

        // Each call replaces the whole list, so getListSize() afterwards equals the size of this
        // response's list.
        clearItems();
        addItems(data.list);
        finishLoading();
        // For example, 8 items against a total of 8 calls finishLoadingNoMoreData.
        if (getListSize() >= data.total) {
            finishLoadingNoMoreData();
        }
        notifyDataChanged();

    }


}
