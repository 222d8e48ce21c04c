/*
 * Shows one category's articles as a paged list, with optional banners, and opens
 * NewsDetailActivity when an article is tapped. The category id arrives in the "id" argument and
 * is read in initListeners. The id "0" selects the article endpoint with an empty cate_id, and any
 * other id selects the article-list endpoint with that id. loadData, loadMore and loadRefresh all
 * go through loadData(boolean). onRequestSuccess reads the page value sent with the request to
 * decide whether to restart the list or advance the page counter, and showNewsList then adds the
 * new items.
 */
package com.peltebex.weddingheadlines.homepage.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.hlmultitype.OnItemClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.BaseListFragment;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndBinder;
import com.peltebex.weddingheadlines.baserooter.bean.ListEndItem;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.homepage.bean.NewsListBean;
import com.peltebex.weddingheadlines.homepage.bean.NewsListItem;
import com.peltebex.weddingheadlines.homepage.item.BannerViewBinder;
import com.peltebex.weddingheadlines.homepage.item.NewsListViewBinder;
import com.peltebex.weddingheadlines.news.NewsDetailActivity;

import app.util.ListUtils;

import library.bean.BannerData;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @see 新娘头条列表页
 */
public class NewsListFragment extends BaseListFragment {
    /**
     * Responses for this fragment are matched on this tag in onRequestSuccess.
     */
    private static final String HOME_DATA_TAG = "REQUEST_HOME_DATA";
    /**
     * Null until initListeners reads it. loadData(boolean) relies on it for both the cate_id
     * parameter and the URL.
     */
    public String cateId;

    public static Fragment newInstanceWithId(String cateId) {
        Fragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        // The category id is stored under "id", the key initListeners reads back.
        bundle.putString("id", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadMore() {
        loadData(false);
    }

    @Override
    public void loadRefresh() {
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // For example, id "12" is sent as cate_id "12" to ARTICLE_LIST_API, while "0" goes to
        // ARTICLE_API with an empty cate_id.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("cate_id", "0".equals(cateId) ? "" : cateId).build();
        // A refresh sends page "0"; otherwise it asks for page + 1. With page at 2 the request
        // asks for "3", because the addition happens before the string concatenation. page and
        // pageSize come from BaseListFragment.
        params.add("page", isRefresh ? "0" : page + 1 + "")
                .add("per_page", pageSize + "");
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setListener(this)
                .setRequestType(2001)
                .setUrl("0".equals(cateId) ? AppConfig.ARTICLE_API : AppConfig.ARTICLE_LIST_API)
                .setRequestId(HOME_DATA_TAG)
                .setResponseClass(NewsListBean.class)
                .setParams(params);

        ApiRequestHelper.request(getContext(), options);
    }

    @Override
    public void setupAdapterTypes(MultiTypeAdapter adapter) {
        adapter.register(BannerData.class, new BannerViewBinder());
        // Tapping an article row passes the item to NewsDetailActivity; the extra strings are
        // ignored.
        adapter.register(NewsListItem.class, new NewsListViewBinder().setOnItemClickListener(new OnItemClickListener<NewsListItem>() {
            @Override
            public void onItemClick(NewsListItem item, String... extra) {
                NewsDetailActivity.launch(getActivity(), item);
            }
        }));
        adapter.register(ListEndItem.class, new ListEndBinder());

    }

    @Override
    public void onRequestSuccess(String action, int result, String error, BaseHaloBean baseBean) {
        super.onRequestSuccess(action, result, error, baseBean);
        switch (action) {
            case HOME_DATA_TAG:
                showEmptyState();
                if ("1".equals(baseBean.iRet)) {
                    // The decision uses the page value sent with the request that produced this
                    // response, not the current field. If isInitialPage accepts that value, page
                    // resets to 1 and the old items are cleared; otherwise page goes up by one to
                    // match the page just loaded.
                    if (isInitialPage(baseBean.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    showNewsList((NewsListBean) baseBean);
                } else {
                    // On failure, the loaded items and the page counter stay as they are, and the
                    // server's info message is shown.
                    ToastUtils.show(PelteBexApplication.getInstance(), baseBean.info);
                    hideState();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_smart_pull_to_refresh;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // getArguments() must be non-null here, which holds for instances created by
        // newInstanceWithId.
        cateId = getArguments().getString("id");
    }

    @Override
    public void loadData() {
        super.loadData();
        hideEmptyState();
        // The first load sends page + 1, not "0". onRequestSuccess then decides from that value
        // whether to clear the list.
        loadData(false);
    }


    private void showNewsList(NewsListBean newsListBean) {
        // A null bean, null data or an empty list shows the empty view when no articles are left
        // to show. On a refresh the old items were already cleared before this point.
        if (newsListBean == null || newsListBean.data == null || ListUtils.isEmpty(newsListBean.data.list)) {
            // 空状态图
            if (getListSize() == 0) {
                stateLayout.showEmptyView(R.string.no_null, R.drawable.detail_default_pic, R.string.no_data_detail);
            }
            // finishLoading is called on this path too, and the method returns without calling
            // notifyDataChanged.
            finishLoading();
            return;
        }
        // Any page that carries banners gets one banner item, placed ahead of that page's
        // articles; it is not counted against data.total.
        if (!ListUtils.isEmpty(newsListBean.data.banner)) {
            BannerData bannerData = new BannerData();
            bannerData.list = newsListBean.data.banner;
            bannerData.default_img_type = HLLoadingImageView.Type.SMALL;
            addItem(bannerData, false);
        }
        // Articles are appended after the existing items, so load-more pages pile up below the
        // ones already shown.
        addItems(newsListBean.data.list);
        finishLoading();
        // Once the item count reaches data.total, for example 20 items against a total of 20,
        // finishLoadingNoMoreData is called.
        if (getListSize() >= newsListBean.data.total) {
            finishLoadingNoMoreData();
        }
        notifyDataChanged();
    }

}
