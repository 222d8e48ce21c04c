/*
 * Builds the list shown under a news article: up to three related articles, a comment section
 * heading, then the comments or a placeholder row. loadData sends the detail and comment requests
 * together. onRequestSuccess and onRequestFailed sort the responses by tag and post EventBus
 * events, and the @Subscribe handlers set loaded flags so that refreshList runs only once both
 * answers are in. Tapping like on a comment sends a favorite request; its response edits that
 * comment object in place and redraws its row. A posted-comment event, or a tap on the
 * placeholder, refetches only the comments.
 */
package com.peltebex.weddingheadlines.news.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlmultitype.ItemClickListener;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.BaseFragment;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.event.CommentRefreshEvent;
import com.peltebex.weddingheadlines.event.NewsCommentLoadedEvent;
import com.peltebex.weddingheadlines.event.NewsDetailLoadedEvent;
import com.peltebex.weddingheadlines.homepage.bean.NewsListItem;
import com.peltebex.weddingheadlines.homepage.item.NewsDetailViewBinder;
import com.peltebex.weddingheadlines.news.NewsDetailActivity;
import com.peltebex.weddingheadlines.news.adapter.NewsDetailCateTitleBinder;
import com.peltebex.weddingheadlines.news.adapter.NewsDetailCommentBinder;
import com.peltebex.weddingheadlines.news.adapter.NewsDetailEmptyBinder;
import com.peltebex.weddingheadlines.news.bean.NewsDetailBean;
import com.peltebex.weddingheadlines.news.bean.NewsDetailCateTitleItem;
import com.peltebex.weddingheadlines.news.bean.NewsDetailCommentItem;
import com.peltebex.weddingheadlines.news.bean.NewsDetailCommentListBean;
import com.peltebex.weddingheadlines.news.bean.NewsDetailFavoriteBean;
import com.peltebex.weddingheadlines.news.bean.NewsDetailListEmptyItem;

import app.util.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻详情的评论
 */
public class NewsDetailFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items;
    private String newsId;
    /**
     * Stays null until a detail response with iRet "1" arrives; until then refreshList leaves out
     * the related-articles section.
     */
    private NewsDetailBean newsDetail;
    /**
     * Both flags only turn true, after any response or a request that got no answer
     * (onRequestFailed), and are never reset. The list is first built once both are in; later
     * comment reloads rebuild it straight away.
     */
    private boolean hasDetailLoaded = false;
    private boolean detailError = false;
    /**
     * Replaced only by a successful comment response. A failed reload keeps the old value, so
     * comments already shown stay in the list and the error placeholder appears only when there
     * are none.
     */
    private NewsDetailCommentListBean commentList;
    private boolean hasCommentLoaded = false;
    /**
     * Cleared only by a successful comment response, so a retry that works replaces the error
     * placeholder with comments or with 暂无评论.
     */
    private boolean commentError = false;

    /**
     * Responses are routed by tag in onRequestSuccess and onRequestFailed, so each request type
     * needs a distinct tag.
     */
    private static final String DETAIL_REQUEST = "REQUEST_HOME_DATA";
    private static final String COMMENT_REQUEST = "REQUEST_COMMENT_DATA";
    private static final String LIKE_REQUEST = "REQUEST_LIKE_DATA";

    /**
     * initViews reads the id back from the arguments, so a fragment created without this factory
     * has null arguments there and fails.
     */
    public static NewsDetailFragment newInstance(String id) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_detail_comment;
    }

    @Override
    public void initViews() {
        super.initViews();

        // newsId is the first URL part of all three requests.
        newsId = getArguments().getString("id");

        // The request callbacks only post events, and the list is built in the @Subscribe methods
        // below. Those methods receive nothing unless this fragment is registered with EventBus.
        setEventBusEnabled(true);
        recyclerView = rootView.findViewById(R.id.rv_list);
        adapter = new MultiTypeAdapter();
        // refreshList clears and refills this same Items instance and then notifies the adapter,
        // so it must remain the list passed to setItems below. Every class added to it needs a
        // binder registered here.
        items = new Items();
        adapter.register(NewsDetailCateTitleItem.class, new NewsDetailCateTitleBinder());
        adapter.register(NewsListItem.class, new NewsDetailViewBinder()
                .setOnItemClickListener(new ItemClickListener<NewsListItem>() {
                    @Override
                    public void onItemClick(NewsListItem item, String... flag) {
                        // 相关文章直接跳转
                        getActivity().finish();
                        // finish() only schedules the close, so getActivity() still returns the
                        // activity on this line; the new article opens while this screen is
                        // removed.
                        NewsDetailActivity.launch(getActivity(), item);
                    }
                }));
        adapter.register(NewsDetailCommentItem.class, new NewsDetailCommentBinder()
                .setListener(new NewsDetailCommentBinder.OnCommentActionListener() {

                    @Override
                    public void onLikeClick(int position, NewsDetailCommentItem item) {
                        // likeEnabled stays false from sending a like until its response, so taps
                        // in between send nothing and keep the row its response is for.
                        if (likeEnabled) {
                            selectedPosition = position;
                            selectedComment = item;
                            likeComment(item.id);
                        }
                    }
                }));
        adapter.register(NewsDetailListEmptyItem.class, new NewsDetailEmptyBinder()
                .setOnItemClickListener(new ItemClickListener<NewsDetailListEmptyItem>() {
                    @Override
                    public void onItemClick(NewsDetailListEmptyItem newsDetailListEmptyItem, String... strings) {
                        // Only the comments are refetched. This placeholder exists only after a
                        // build, so hasDetailLoaded is already true and the reload's event
                        // rebuilds the list at once.
                        loadComments();
                    }
                }));

        adapter.setItems(items);
        recyclerView.setLayoutManager(new HLLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void loadData() {
        super.loadData();
        // Both requests go out together and may answer in either order. Example: if the comments
        // answer first, onCommentsLoaded sets hasCommentLoaded but builds nothing; when the detail
        // answers, onDetailLoaded sees both flags and calls refreshList once.
        hideEmptyState();
        requestDetail();
        loadComments();
    }

    /**
     * 详情数据
     */
    private void requestDetail() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart(newsId)
                .build();
        // The response is parsed into NewsDetailBean and returns to this fragment's
        // onRequestSuccess or onRequestFailed under the DETAIL_REQUEST tag.
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.ARTICLE_API)
                .setRequestId(DETAIL_REQUEST)
                .setResponseClass(NewsDetailBean.class)
                .setParams(params);
        ApiRequestHelper.sendAppRequestVariant(getContext(), options);
    }

    /**
     * 评论数据
     */
    private void loadComments() {
        // Asks for a single page with per_page 1000 and never requests a further page.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart(newsId)
                .addUrlPart("comment")
                .add("per_page", "1000")
                .build();
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.ARTICLE_API)
                .setRequestId(COMMENT_REQUEST)
                .setResponseClass(NewsDetailCommentListBean.class)
                .setParams(params);
        ApiRequestHelper.sendAppRequestVariant(getContext(), options);
    }

    /**
     * Each handler sets its own flag and builds only if the other flag is already set, so
     * whichever event arrives second triggers the first build.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailLoaded(NewsDetailLoadedEvent event) {
        hasDetailLoaded = true;
        if (hasCommentLoaded) {
            refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsLoaded(NewsCommentLoadedEvent event) {
        hasCommentLoaded = true;
        if (hasDetailLoaded) {
            refreshList();
        }
    }

    /**
     * Refetches only the comments; the detail and its related articles are kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentPosted(CommentRefreshEvent event) {
        loadComments();
    }

    private boolean likeEnabled = true;

    /**
     * Set on tap before the like request is sent, then read in the LIKE_REQUEST branch of
     * onRequestSuccess to find which row and which comment object to update.
     */
    private int selectedPosition;
    private NewsDetailCommentItem selectedComment;

    /**
     * 点赞
     */
    private void likeComment(String id) {
        // Cleared here, before sending, and set again in the LIKE_REQUEST branch of
        // onRequestSuccess.
        likeEnabled = false;
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart(newsId)
                .addUrlPart("favorite")
                .add("type", "comment")
                .add("comment_id", id)
                .build();
        // The favorite request goes to newsId/favorite with type comment and the tapped comment's
        // id, and its response is parsed into NewsDetailFavoriteBean.
        HttpRequestManager.RequestOptions options = new HttpRequestManager.RequestOptions()
                .setListener(this)
                .setRequestType(2002)
                .setUrl(AppConfig.ARTICLE_API)
                .setRequestId(LIKE_REQUEST)
                .setResponseClass(NewsDetailFavoriteBean.class)
                .setParams(params);
        ApiRequestHelper.sendAppRequestVariant(getContext(), options);
    }

    @Override
    public void onRequestSuccess(String tag, int type, String currentUrl, BaseHaloBean entity) {
        super.onRequestSuccess(tag, type, currentUrl, entity);
        // Each of the three tags has its own branch; any other tag gets only the base class
        // handling above.
        switch (tag) {
            case DETAIL_REQUEST:
                // iRet "1" marks success. Both branches post the event, so a failed detail still
                // lets the list build, just without related articles.
                if ("1".equals(entity.iRet)) {
                    newsDetail = (NewsDetailBean) entity;
                    EventBus.getDefault().post(new NewsDetailLoadedEvent());
                } else {
                    detailError = true;
                    EventBus.getDefault().post(new NewsDetailLoadedEvent());
                }
                break;
            case COMMENT_REQUEST:
                if ("1".equals(entity.iRet)) {
                    commentList = (NewsDetailCommentListBean) entity;
                    commentError = false;
                    EventBus.getDefault().post(new NewsCommentLoadedEvent());
                } else {
                    // The event is posted on failure too, so refreshList runs and shows the error
                    // placeholder unless comments from an earlier load are still held.
                    commentError = true;
                    EventBus.getDefault().post(new NewsCommentLoadedEvent());
                }
                break;
            case LIKE_REQUEST:
                // Reset on every like response, before iRet is checked, so the next tap works
                // whether or not this like succeeded.
                likeEnabled = true;
                if ("1".equals(entity.iRet)) {
                    // 点赞成功
                    NewsDetailFavoriteBean bean = (NewsDetailFavoriteBean) entity;
                    if (bean != null && bean.data != null) {
                        ToastUtils.show(bean.info);
                        // The server's is_favorite decides the direction. Example: count 5 with
                        // is_favorite "1" gives 6; a later response with "0" gives 5 again; count
                        // 0 with "0" stays at 0.
                        selectedComment.is_favorite = bean.data.is_favorite;
                        if ("1".equals(selectedComment.is_favorite)) {
                            selectedComment.favorite_count++;
                        } else {
                            if (selectedComment.favorite_count > 0) {
                                selectedComment.favorite_count--;
                            }
                        }
                    }
                    // Redraws only the row at the position captured when like was tapped, using
                    // the comment object edited above.
                    adapter.notifyItemChanged(selectedPosition);
                } else {
                    commentError = true;
                }
                break;
        }

    }

    /**
     * A detail or comment request that got no answer (no network, timeout, server error) still
     * counts as done, so the list is built and a failed comment request shows the "网络异常"
     * placeholder, whose tap reloads the comments.
     */
    @Override
    public void onRequestFailed(String tag, int error_code, String error_group, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, error_code, error_group, baseHaloBean);
        if (COMMENT_REQUEST.equals(tag)) {
            commentError = true;
            EventBus.getDefault().post(new NewsCommentLoadedEvent());
        } else if (DETAIL_REQUEST.equals(tag)) {
            EventBus.getDefault().post(new NewsDetailLoadedEvent());
        }
    }

    /**
     * 列表数据刷新
     */
    private void refreshList() {
        // Rebuilds items from scratch on every call, using newsDetail, commentList and
        // commentError. Related articles come first, and only when the detail loaded with a
        // non-empty recommend_list.
        showEmptyState();

        // 数据清空
        items.clear();
        // 相关文章
        if (newsDetail != null && newsDetail.data != null && !ListUtils.isEmpty(newsDetail.data.recommend_list)) {
            NewsDetailCateTitleItem relatedTitle = new NewsDetailCateTitleItem();
            relatedTitle.title = "相关文章";
            items.add(relatedTitle);
            // At most the first three recommendations are shown. Example: 5 give the heading plus
            // entries 0, 1 and 2; 2 give the heading plus both.
            if (newsDetail.data.recommend_list.size() <= 3) {
                items.addAll(newsDetail.data.recommend_list);
            } else {
                items.add(newsDetail.data.recommend_list.get(0));
                items.add(newsDetail.data.recommend_list.get(1));
                items.add(newsDetail.data.recommend_list.get(2));
            }

        }
        // 分类
        NewsDetailCateTitleItem item = new NewsDetailCateTitleItem();
        // The comment heading is added on every build, even when the detail failed.
        item.title = "评论区";
        items.add(item);
        // 评论列表
        if (commentList != null && commentList.data != null && !ListUtils.isEmpty(commentList.data.list)) {
            items.addAll(commentList.data.list);
        } else {
            // With no comments, one placeholder row is added instead. It is the error variant,
            // whose tap reloads comments, when commentError is set, and 暂无评论 otherwise. A
            // successful response with an empty list therefore shows 暂无评论.
            NewsDetailListEmptyItem emptyItem = new NewsDetailListEmptyItem();
            if (commentError) {
                emptyItem.title = "网络异常，点击屏幕重新加载";
                emptyItem.resId = R.drawable.detail_default_error;
            } else {
                emptyItem.title = "暂无评论";
                emptyItem.resId = R.drawable.detail_default_pic;
            }
            items.add(emptyItem);
        }

        // The whole list was replaced, so every row is redrawn rather than one range.
        adapter.notifyDataSetChanged();
    }

}
