/*
 * Shows a paged list of received messages on top of BaseListFragment: comments for type "0" and
 * favorites for any other type. newInstance stores the type in the arguments, and
 * setupAdapterTypes reads it back and registers MessageListAdapter. loadData, loadMore and
 * loadRefresh all end in loadMessages, which sends one request tagged REQUEST_TAG.
 * onRequestSuccess uses the page echoed in the response to restart the list or advance the page
 * counter, and showMessages appends the items and decides whether more pages remain.
 */
package com.peltebex.weddingheadlines.usercenter.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.peltebex.hlmultitype.ItemClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.BaseListFragment;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.usercenter.adapter.MessageListAdapter;
import com.peltebex.weddingheadlines.usercenter.bean.MessageListBean;
import com.peltebex.weddingheadlines.usercenter.bean.MessageListItem;

import app.util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 消息列表
 */
public class MessageListFragment extends BaseListFragment {

    /**
     * Routes responses in onRequestSuccess. Only results carrying this id are handled.
     */
    private static final String REQUEST_TAG = "REQUEST_RECEIVE";

    /**
     * Assigned only in setupAdapterTypes; while it is still null, loadMessages requests the
     * favorite path.
     */
    public String type; // 消息列表类型 0-评论，其他-favorite

    public static Fragment newInstance(String type) {
        Fragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_smart_pull_to_refresh;
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void loadData() {
        // The first load goes through the load-more path, so it asks for page + 1 based on the
        // current counter.
        super.loadData();
        hideEmptyState();
        loadMessages(true);
    }

    /**
     * loadMore true sends page + 1, so page 3 sends "4"; false sends "0". page and pageSize are
     * inherited from BaseListFragment.
     */
    private void loadMessages(boolean loadMore) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("receive")
                .addUrlPart("0".equals(type) ? "comment" : "favorite")
                .build();
        entity.add("page", loadMore ? String.valueOf(page + 1) : "0")
                .add("per_page", String.valueOf(pageSize));
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.HUNJIA_USER_API)
                .setRequestId(REQUEST_TAG)
                .setResponseClass(MessageListBean.class)
                .setParams(entity);
        ApiRequestHelper.sendAppRequest(getContext(), options);
    }

    @Override
    public void loadMore() {
        loadMessages(true);
    }

    @Override
    public void loadRefresh() {
        loadMessages(false);
    }

    @Override
    public void setupAdapterTypes(MultiTypeAdapter mAdapter) {
        // getArguments() returns the Bundle set in newInstance; a fragment created without it
        // would throw a NullPointerException here.
        type = getArguments().getString("type");
        mAdapter.register(MessageListItem.class, new MessageListAdapter(type).setOnItemClickListener(new ItemClickListener<MessageListItem>() {
            @Override
            public void onItemClick(MessageListItem item, String... var) {

            }
        }));
    }

    @Override
    public void onRequestSuccess(String requestId, int request_type, String message, BaseHaloBean responseBean) {
        super.onRequestSuccess(requestId, request_type, message, responseBean);
        switch (requestId) {
            case REQUEST_TAG:
                showEmptyState();
                // An iRet of "1" means success; any other value shows the server's info text as a
                // toast and hides the state view.
                if ("1".equals(responseBean.iRet)) {
                    // The page comes from the parameters echoed back with the response, not from
                    // this.page, so the branch follows the page that was actually requested; the
                    // local variable shadows the field, which is why this.page is used below.
                    String page = responseBean.requestParamsEntity.paramsMap.get("page");
                    if (isInitialPage(page)) {
                        // On a restart the counter is set to 1 and old items are cleared before
                        // the new page is added, so a refresh replaces the list rather than
                        // extending it.
                        this.page = 1;
                        clearItems();
                    } else {
                        this.page++;
                    }
                    showMessages((MessageListBean) responseBean);
                } else {
                    ToastUtils.show(PelteBexApplication.getInstance(), responseBean.info);
                    hideState();
                }
                break;
        }
    }

    /**
     * 加载数据展示
     *
     * @param messageListBean
     */
    private void showMessages(MessageListBean messageListBean) {
        // A null bean, null data or an empty list on any page shows the empty view and ends
        // loading without adding items.
        if (messageListBean == null || messageListBean.data == null || ListUtils.isEmpty(messageListBean.data.list)) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.detail_default_pic, R.string.no_data_mine_quoted);
            finishLoading();
            return;
        }
        addItems(messageListBean.data.list);
        finishLoading();
        // Compares the loaded count with the server total. With 20 shown of a total of 20,
        // finishLoadingNoMoreData() runs before the list is notified.
        if (getListSize() >= messageListBean.data.total) {
            finishLoadingNoMoreData();
        }
        notifyDataChanged();
    }
}
