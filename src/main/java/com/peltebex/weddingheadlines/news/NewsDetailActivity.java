/*
 * Shows one news article: a web view renders its text through injected script, a fragment lists
 * its comments, and a bottom bar offers back, comment, like, collect and share. initBundle takes
 * the article id from the launch intent, then loadPageData starts the detail request, renders any
 * list item passed in and attaches the comment fragment. Every request names this activity as
 * listener, and onRequestSuccess routes replies by tag: detail replies refresh counts, icons and,
 * when only an id was passed, the article text; like and collect replies re-enable their button
 * and reload the detail; comment replies post a CommentSubmitEvent.
 */
package com.peltebex.weddingheadlines.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestOptions;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.NewsWebViewManager;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.event.CommentSubmitEvent;
import com.peltebex.weddingheadlines.model.ValueTriple;
import com.peltebex.weddingheadlines.homepage.bean.NewsListItem;
import com.peltebex.weddingheadlines.manager.DialogFactory;
import com.peltebex.weddingheadlines.news.bean.NewsDetailBean;
import com.peltebex.weddingheadlines.news.bean.NewsDetailFavoriteBean;
import com.peltebex.weddingheadlines.news.dialog.DetailInputDialog;
import com.peltebex.weddingheadlines.news.fragment.NewsDetailFragment;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.hzw.nested.NestedScrollWebView;

import library.base.bean.BaseLoginBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻详情
 */
@Instrumented
public class NewsDetailActivity extends HaloBaseShareActivity {


    /**
     * Request ids sent with each call and matched as case labels in onRequestSuccess, so they must
     * stay distinct compile-time constants.
     */
    private static final String requestDetailDataTag = "REQUEST_DETAIL_DATA";
    private static final String requestFavoriteTag = "REQUEST_FAVORITE";
    private static final String requestDataSubmitTag = "REQUEST_DATA_SUBMIT";

    /**
     * Set from the launch intent when opened from a list; when opened by id only, onRequestSuccess
     * builds one from the detail reply so the article can be rendered.
     */
    private NewsListItem newsListItem;
    /**
     * Path part of every request, taken from newsListItem.id or else from the "id" extra.
     */
    private String articleId;
    /**
     * Latest detail reply; the share button reads it and does nothing until it holds data with a
     * share block.
     */
    private NewsDetailBean newsDetail;


    private FrameLayout webViewContainer;
    private ImageView bottomBackIcon;
    private NestedScrollWebView webView;
    private TextView commentText;
    private String commentHint = "我来说两句";

    /**
     * Reply target sent with the next comment: the comment-bar click clears both ids to empty
     * strings and onReplyEvent fills them, so whichever opened the input dialog last decides the
     * target.
     */
    private String replyToUserId;
    private String replyCommentId;

    private ImageView likeIcon;
    private TextView likeCountText;
    private ImageView collectIcon;
    private TextView collectCountText;
    private ImageView shareIcon;

    private NewsDetailFragment commentFragment;

    private String favoriteType;
    // 防止快速点赞
    private boolean likeEnabled = true;
    // 防止快速收藏
    private boolean collectEnabled = true;


    /**
     * GETs the article detail with articleId as the path part; the reply lands in onRequestSuccess
     * under requestDetailDataTag. Runs on page load and again after each successful like or
     * collect, so counts and icons come from the server.
     */
    private void loadDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.addUrlPart(articleId).build();

        RequestOptions options = new RequestOptions()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.ARTICLE_API)
                .setRequestId(requestDetailDataTag)
                .setResponseClass(NewsDetailBean.class)
                .setParams(entity);
        ApiRequestHelper.requestGet(this.getContext(), options);
    }

    /**
     * 提交评论
     */
    private void submitComment(String commentText) {
        // Null or empty text and text over 200 chars are refused before anything is sent: 200
        // chars pass, 201 do not. length() counts UTF-16 units, so a character outside the BMP
        // counts as two.
        if (TextUtils.isEmpty(commentText)) {
            ToastUtils.show(this.getContext(), "请输入您的评论");
            return;
        }
        if (commentText.length() > 200) {
            ToastUtils.show(this.getContext(), "内容不能超过200");
            return;
        }
        // This blocking dialog is dismissed in the requestDataSubmitTag branch of
        // onRequestSuccess.
        showTransparentDialog();

        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // Reply fields are empty strings for a top-level comment and the ids from a ValueTriple
        // for a reply.
        entity.addUrlPart(articleId)
                .addUrlPart("comment")
                .add("content", commentText)
                .add("to_user_id", replyToUserId)
                .add("comment_id", replyCommentId)
                .build();

        RequestOptions options = new RequestOptions()
                .setListener(this)
                .setRequestType(2002)
                .setUrl(AppConfig.ARTICLE_API)
                .setRequestId(requestDataSubmitTag)
                .setResponseClass(BaseHaloBean.class)
                .setParams(entity);
        ApiRequestHelper.requestPost(this.getContext(), options);
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // The detail request is asynchronous; the web view is fetched right after it so it is
        // ready for showNewsItem, and a list item passed in is rendered at once without waiting
        // for the reply.
        loadDetail();
        webView = NewsWebViewManager.getWebView(this, webViewContainer);
        if (newsListItem != null) {
            showNewsItem(newsListItem);
        }
        showCommentFragment();
    }

    /**
     * 3秒后若网页容器已有内容，重新渲染文章并显示评论
     */
    public void reloadArticleDelayed(){
        // Fires after 3000 ms on the looper of the calling thread; runOnUiThread keeps the view
        // work on the main thread either way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                NewsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty container means there is no web view to draw into, so nothing
                        // is redone.
                        if (webViewContainer.getChildCount() == 0) {
                            return;
                        }
                        showNewsItem(newsListItem);
                        showCommentFragment();
                    }
                });

            }
        }, 3000);
    }

    public void showCommentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looked up by its class-name tag first, so repeated calls show the existing fragment
        // instead of adding a second copy to fragment_container.
        commentFragment = (NewsDetailFragment) fragmentManager.findFragmentByTag(NewsDetailFragment.class.getName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (commentFragment == null) {
            commentFragment = NewsDetailFragment.newInstance(this.articleId);
            transaction.add(R.id.fragment_container, commentFragment, NewsDetailFragment.class.getName());
        } else {
            transaction.show(commentFragment);
        }
        transaction.commit();
    }

    @Override
    public void initView() {
        super.initView();
        webViewContainer = (FrameLayout) findViewById(R.id.webView_container);
        // Enables event-bus handling for this activity so that onReplyEvent can receive
        // ValueTriple events.
        setEventBusEnabled(true);
        bottomBackIcon = (ImageView) findViewById(R.id.iv_bottom_back);
        commentText = (TextView) findViewById(R.id.tv_comment);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        likeCountText = (TextView) findViewById(R.id.tv_like);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        collectCountText = (TextView) findViewById(R.id.tv_collect);
        shareIcon = (ImageView) findViewById(R.id.iv_share);

    }

    @Override
    public void initAfterView() {
        super.initAfterView();
        bottomBackIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                finish();
            }
        });
        commentText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Resets to a top-level comment so a reply target left by an earlier onReplyEvent
                // is not reused.
                commentHint = "我来说两句";
                replyToUserId = "";
                replyCommentId = "";
                // Signed-out users are sent to quick login instead of getting the input dialog.
                if (BaseLoginBean.isLogin()) {
                    DetailInputDialog inputDialog = DialogFactory.showDetailInput(getActivityContext(), commentHint);
                    inputDialog.setOnInputListener(new DetailInputDialog.OnInputListener() {
                        @Override
                        public void onSubmit(String commentText) {
                            submitComment(commentText);
                        }
                    });
                } else {
                    LoginRedirector.getInstance().startQuickLogin(getActivityContext());
                }
            }
        });
        likeIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (BaseLoginBean.isLogin()) {
                    // Repeat-tap guard: the flag stays false until a like reply reaches
                    // onRequestSuccess, so only one like request is in flight at a time.
                    if (!likeEnabled) {
                        return;
                    }
                    likeEnabled = false;
                    // "article" is the like type; the reply handler treats any type other than
                    // "collect" as a like.
                    requestFavorite("article");
                } else {
                    LoginRedirector.getInstance().startQuickLogin(getActivityContext());
                }
            }
        });
        collectIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (BaseLoginBean.isLogin()) {
                    if (!collectEnabled) {
                        return;
                    }
                    collectEnabled = false;
                    requestFavorite("collect");
                } else {
                    LoginRedirector.getInstance().startQuickLogin(getActivityContext());
                }
            }
        });
        shareIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Ignored until a detail reply carrying a share block has arrived.
                if (newsDetail == null || newsDetail.data == null || newsDetail.data.share == null) {
                    return;
                }
                // "1" means sharing is enabled; the same check shows or hides this icon when the
                // detail arrives.
                if ("1".equals(newsDetail.data.share.share_is_able)) {
                    showShareDialog(newsDetail.data.share, 2, 1);
                } else {
                    ToastUtils.show("该功能暂未开放～");

                }
            }
        });
    }

    @Override
    protected void onStart() {
        // The begin hook runs before super and the end hook after it, so the measured span covers
        // the superclass start work.
        AppInstrumentation.onActivityStartBegin(NewsDetailActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }

    /**
     * 点赞/收藏
     */
    private void requestFavorite(String type) {
        // POSTs type "article" or "collect" for articleId under requestFavoriteTag. The reply
        // re-enables the matching button and, on success, reloads the detail, so the icon and
        // count are redrawn from server data and not flipped locally.
        this.favoriteType = type;
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.addUrlPart(articleId).addUrlPart("favorite")
                .add("type", type)
                .build();

        RequestOptions options = new RequestOptions()
                .setListener(this)
                .setRequestType(2002)
                .setUrl(AppConfig.ARTICLE_API)
                .setRequestId(requestFavoriteTag)
                .setResponseClass(NewsDetailFavoriteBean.class)
                .setParams(entity);
        ApiRequestHelper.requestPost(this.getContext(), options);
    }

    /**
     * Passes the whole list item so its text can render before the detail reply arrives.
     */
    public static void launch(Context context, NewsListItem newsListItem) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("newsListItem", newsListItem);
        ActivityNavigator.startActivityWithLogin(context, intent, false);
    }

    @Override
    public void initBundle(Bundle bundle) {
        setContentView(R.layout.activity_news_detail);
        newsListItem = (NewsListItem) getIntent().getSerializableExtra("newsListItem");
        // A list item without an id falls back to the "id" extra that launchById sets; if neither
        // is present articleId is null.
        if (newsListItem != null && !TextUtils.isEmpty(newsListItem.id)) {
            articleId = newsListItem.id;
        } else {
            articleId = getIntent().getStringExtra("id");
        }
    }

    /**
     * Opens with only an id, so the article text is rendered later from the detail reply.
     */
    public static void launchById(Context context, String id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("id", id);
        ActivityNavigator.startActivityWithLogin(context, intent, false);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, msg, baseHaloBean);
        switch (tag) {
            case requestDetailDataTag:
                newsDetail = (NewsDetailBean) baseHaloBean;
                // A reply without a body leaves the bottom bar as it was.
                if (newsDetail == null || newsDetail.data == null) {
                    return;
                }
                if (newsDetail.data.share != null && "1".equals(newsDetail.data.share.share_is_able)) {
                    shareIcon.setVisibility(View.VISIBLE);
                } else {
                    shareIcon.setVisibility(View.GONE);
                }
                int collect_count = newsDetail.data.collect_count;
                // Zero shows as empty text, not "0"; a count of 12 shows "12".
                if (collect_count != 0) {
                    collectCountText.setText(String.valueOf(collect_count));
                } else {
                    collectCountText.setText("");
                }
                int favorite_count = newsDetail.data.favorite_count;
                if (favorite_count != 0) {
                    likeCountText.setText(String.valueOf(favorite_count));
                } else {
                    likeCountText.setText("");
                }
                // "1" marks the current user's like (is_collect below marks the collect) and picks
                // the selected drawable.
                if ("1".equals(newsDetail.data.is_favorite)) {
                    likeIcon.setImageResource(R.drawable.detail_btn_like_s);
                } else {
                    likeIcon.setImageResource(R.drawable.detail_btn_like);
                }
                if ("1".equals(newsDetail.data.is_collect)) {
                    collectIcon.setImageResource(R.drawable.detail_btn_collect_s);
                } else {
                    collectIcon.setImageResource(R.drawable.detail_btn_collect);
                }

                // Only when opened by id is a list item built from the reply and rendered; a
                // passed list item with an id was already rendered in loadPageData and is not
                // redrawn here.
                if (newsListItem == null || TextUtils.isEmpty(newsListItem.id)) {
                    newsListItem = new NewsListItem();
                    newsListItem.title = newsDetail.data.title;
                    newsListItem.referer_name = newsDetail.data.referer_name;
                    newsListItem.publish_time = newsDetail.data.publish_time;
                    newsListItem.content = newsDetail.data.content;
                    newsListItem.statement = newsDetail.data.statement;
                    showNewsItem(newsListItem);
                }


                break;
            case requestFavoriteTag:
                // The type is read back from the request params attached to the reply, so each
                // reply re-enables the button that sent it even when like and collect replies
                // interleave.
                if ("collect".equals(baseHaloBean.requestParamsEntity.paramsMap.get("type"))) {
                    collectEnabled = true;
                } else {
                    likeEnabled = true;
                }
                // iRet "1" means success: the reply's info is toasted and the detail reloaded;
                // otherwise the server message is toasted.
                if ("1".equals(baseHaloBean.iRet)) {
                    NewsDetailFavoriteBean bean = (NewsDetailFavoriteBean) baseHaloBean;
                    if (bean != null) {
                        ToastUtils.show(bean.info);
                    }
                    loadDetail();
                } else {
                    ToastUtils.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    hideStateView();
                }
                break;
            case requestDataSubmitTag:
                dismissTransparentDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    // Announces the new comment on the event bus; no view in this activity is
                    // updated here.
                    EventBus.getDefault().post(new CommentSubmitEvent());
                } else {
                    ToastUtils.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    hideStateView();
                }
                break;
        }
    }


    /**
     * renderArticle calls webView.loadUrl, so this works only after loadPageData has fetched the
     * web view.
     */
    public void showNewsItem(NewsListItem newsListItem) {
        renderArticle(
                newsListItem.title,
                newsListItem.referer_name,
                newsListItem.publish_time,
                newsListItem.content,
                newsListItem.statement
        );
    }

    public void renderArticle(String title, String referer_name, String publish_time, String content, String statement) {
        // Builds one javascript: URL that fills four elements of the page already loaded in the
        // web view, through a $ function that page must define, then scrolls to the top. Title,
        // byline and statement go through text(), so markup shows literally, while content goes
        // only through js(), so its HTML is rendered. Null parts become the word "null" via
        // String.valueOf: a missing publish_time gives a byline ending in " · null".
        String rs = "javascript:$(\"#halo_title\").html(\"" + text(title) +
                "\");$(\"#halo_article_time\").html(\"" + text(referer_name + " · " + publish_time) +
                "\");$(\"#body-content\").html(\"" + js(content) +
                "\");$(\"#halo_from\").html(\"" + text(statement) + "\");$(\"html,body\").animate({scrollTop:0},0);";
        webView.loadUrl(rs);
    }

    /** Plain text for a .html() call: its markup characters as entities, then as a script string. */
    private static String text(String value) {
        // Example: a<b becomes a&lt;b, which js() then leaves unchanged because it holds no quote,
        // backslash, line break or percent sign.
        return js(TextUtils.htmlEncode(String.valueOf(value)));
    }

    /** A value inside a "..." script string of a javascript: URL, whose %XX sequences are decoded before it runs. */
    private static String js(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. % becomes %25 because the URL is percent-decoded before it runs: "50%
        // off" becomes "50%25 off" and decodes back, and a literal %22 in the text cannot turn
        // into a closing quote.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("%", "%25");
    }


    /**
     * 回复评论监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyEvent(ValueTriple triple) {
        // Runs on the main thread. The triple holds, in order, the name shown in the hint and the
        // user and comment ids the next comment replies to; a null triple does nothing.
        if (BaseLoginBean.isLogin()) {
            if (triple != null) {
                commentHint = "回复 " + triple.first + "：";
                replyToUserId = triple.second;
                replyCommentId = triple.third;
                DetailInputDialog inputDialog = DialogFactory.showDetailInput(getActivityContext(), commentHint);
                inputDialog.setOnInputListener(new DetailInputDialog.OnInputListener() {
                    @Override
                    public void onSubmit(String commentText) {
                        submitComment(commentText);
                    }
                });


            }
        } else {
            LoginRedirector.getInstance().startQuickLogin(getActivityContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same bracketing as onStart: the trace starts before super.onCreate and the end hook runs
        // after it.
        TraceManager.startActivityTrace(NewsDetailActivity.class.getName());
            super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(NewsDetailActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(NewsDetailActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }
}
