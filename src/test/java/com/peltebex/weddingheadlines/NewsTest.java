/*
 * Drives the news tab, its lists, the banner, the article detail with its comments, search and the
 * deep link under Robolectric, against the local server that Host starts. Every screen is opened
 * through open(), so closeScreens can pause, stop and destroy it after the test. The @Before step
 * clears process-wide singletons and stores consent, so each test starts the way a fresh process
 * would. Waits go through Host.until and Host.idle, which run the main looper and sleep so that
 * background requests can post their results. The later tests pin down edge rules: offline and
 * empty answers, comment length limits, request headers and signing, and failure codes.
 */
package com.peltebex.weddingheadlines;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager;
import com.peltebex.hlokhttp.ResultCallback;
import com.peltebex.hlokhttp.listener.RequestListener;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.login.LoginQuickAliActivity;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;
import com.peltebex.weddingheadlines.homepage.bean.NewsCateListBean;
import com.peltebex.weddingheadlines.homepage.bean.NewsListBean;
import com.peltebex.weddingheadlines.homepage.bean.NewsListItem;
import com.peltebex.weddingheadlines.homepage.fragment.NewsCategoryFragment;
import com.peltebex.weddingheadlines.homepage.fragment.NewsListFragment;
import com.peltebex.weddingheadlines.news.NewsDetailActivity;
import com.peltebex.weddingheadlines.news.NewsSearchActivity;
import com.peltebex.weddingheadlines.news.bean.NewsDetailBean;
import com.peltebex.weddingheadlines.news.bean.NewsDetailCommentItem;
import com.peltebex.weddingheadlines.news.bean.NewsDetailListEmptyItem;
import com.peltebex.weddingheadlines.news.fragment.NewsDetailFragment;
import com.peltebex.weddingheadlines.splash.SplashActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.utils.ILog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import library.bean.BannerData;
import library.encode.PelteBexCodeS;
import me.drakeet.multitype.MultiTypeAdapter;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5-11 (the news tab, its lists, the banner, the detail with its comments, search, the deep
 * link) against the backend stand-in, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Exact text of the comment list's retry row. Tests find that row with withText, which
     * compares the whole text, so this must match the screen character for character.
     */
    private static final String RETRY = "网络异常，点击屏幕重新加载";

    /**
     * Kept per instance because JUnit builds a new NewsTest for each test, and Robolectric gives
     * each test its own application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller created by open(), in opening order. newsTabTurnsCategories... relies on
     * that order: its first entry is the home screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Captured in newProcess before any test switches the network off, so network(true) can
     * restore the same object later.
     */
    private NetworkInfo online;

    @Before
    public void newProcess() throws Exception {
        // Runs before Host.consented, which writes the reminder flag through AppPreferenceUtil.
        // That way the write goes into this test's SharedPreferences and not those cached from an
        // earlier application.
        Host.newProcess();
        // Process-wide singletons a new process would not have: the request manager (holding an
        // earlier test's application), the shared article WebView and the login screen's latch.
        Field manager = HttpRequestManager.class.getDeclaredField("instance");
        // The field is private, so reflection is used; nulling it makes the next getter call build
        // a manager for this test's application.
        manager.setAccessible(true);
        manager.set(null, null);
        // Detail tests read this field afterwards to reach the WebView that the detail screen
        // attached to its container.
        NewsWebViewManager.webView = null;
        LoginRedirector.getInstance().resetLoginState();
        // The app was started through its splash; the tests open its screens directly.
        SplashActivity.splashInitState = "isSplashInit";
        // Starts the server or reuses it, points AppConfig at it, stores the reminder-ok flag and
        // starts the SDKs, in that order.
        Host.consented();
        // Read while the shadow still reports its default connection, before any test calls
        // network(false).
        online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    @After
    public void closeScreens() {
        // EventBus is process-wide: a screen left open would take the next test's events.
        for (ActivityController<?> screen : opened) {
            // Controllers are driven pause, then stop, then destroy, the order the activity
            // lifecycle requires.
            screen.pause().stop().destroy();
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void newsTabTurnsCategoriesIntoTabsOverListsAndItsSearchBarOpensSearch() throws Exception {
        // newsTab(true) returns only once the pager has an adapter, which means the category
        // request has come back.
        NewsCategoryFragment news = newsTab(true);
        ViewPager pager = news.getView().findViewById(R.id.viewPager);
        assertTrue("the pages show, no state over them", pager.isShown());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // Titles come from the category list the local server returns, in that list's order, one
        // pager page per category.
        assertEquals(Arrays.asList("推荐", "婚礼策划", "婚纱摄影", "蜜月旅行", "婚嫁习俗"), titles);

        // Taps the indicator's label, not the pager, so this checks that the indicator is wired to
        // switch pages; index 2 is the third title.
        withText(news.getView().findViewById(R.id.magicIndicator), "婚纱摄影").performClick();
        assertEquals(2, pager.getCurrentItem());
        NewsListFragment photos = list(news, 2);
        for (Object item : photos.items) {
            // Every row in that tab carries the same cate_id, which shows the list was requested
            // for that category alone.
            assertEquals("12", ((NewsListItem) item).cate_id);
        }
        // autoLoadMore returning false means load-more is already switched off because the first
        // page held everything.
        assertFalse("the category fits on its first page", photos.refreshLayout.autoLoadMore());

        news.getView().findViewById(R.id.ll_search).performClick();
        // Host.nextStarted waits on the main looper until the fragment's activity has started
        // something, then checks which class it was.
        assertEquals(NewsSearchActivity.class.getName(), Host.nextStarted(news.getActivity()).getComponent().getClassName());

        login();
        // Resuming the home controller after a login makes the tabs reload. The count must stay at
        // 5, so a reload replaces the tabs and does not append them.
        opened.get(0).pause().resume();
        Host.idle(1000);
        assertEquals("the tabs reloaded after a login: still one page each", 5, pager.getAdapter().getCount());
    }

    @Test
    public void newsListPagesRefreshesStopsAtTotalAndOpensTheDetail() throws Exception {
        NewsListFragment list = list(newsTab(true), 0);
        // 21 = 1 banner row + 20 articles on the first page.
        assertEquals(21, list.items.size());
        assertTrue("the first page starts with the banner row", list.items.get(0) instanceof BannerData);

        // A true result from autoLoadMore means more was expected and it triggers page 2; the wait
        // then watches list.page.
        assertTrue(list.refreshLayout.autoLoadMore());
        Host.until("page 2", () -> list.page == 2);
        // With a total of 30: 1 banner + 20 articles from page 1 + 10 from page 2 = 31, and
        // load-more must then stop.
        assertEquals("the banner row and all 30 articles", 31, list.items.size());
        // Page 2 must not add a second banner row; count() checks every item, not just the first.
        assertEquals(1, count(list.items, BannerData.class));
        Host.idle(500);
        assertFalse("nothing more after total", list.refreshLayout.autoLoadMore());
        NewsListBean none = new Gson().fromJson("{\"iRet\":\"1\",\"data\":{\"list\":[],\"total\":30}}", NewsListBean.class);
        // The answer carries its request params, as ResultCallback attaches them (the Heard trace
        // below ends with page=2), so the fragment can tell the answer is for page 3.
        none.requestParamsEntity = new HLRequestParamsEntity().add("page", "3").build();
        list.onRequestSuccess("REQUEST_HOME_DATA", 200, "", none);
        // An empty later page must not swap the article list for an empty view.
        assertTrue("an empty further page leaves the articles in view", list.recyclerView.isShown());

        assertTrue(list.refreshLayout.autoRefresh());
        // The refresh takes the list back to page 1 and replaces the 31 items with a fresh first
        // page of 21, banner row first.
        Host.until("the refresh", () -> list.page == 1);
        assertEquals(21, list.items.size());
        assertTrue(list.items.get(0) instanceof BannerData);

        // Row 1 is the first article because row 0 is the banner.
        row(list.recyclerView, 1).performClick();
        Intent detail = Host.nextStarted(list.getActivity());
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped item itself as a Serializable extra under
        // newsListItem; ids are compared because the extra arrives as a different object.
        assertEquals(((NewsListItem) list.items.get(1)).id, ((NewsListItem) detail.getSerializableExtra("newsListItem")).id);
    }

    @Test
    public void theBannerRowIsNotCountedAgainstTotal() throws Exception {
        // Makes the recommended list 21 articles long. If the banner row counted toward total, the
        // first page of 21 rows would look complete and the 21st article would never load.
        Host.server().limitRecommended(21);
        try {
            NewsListFragment list = list(newsTab(true), 0);
            assertEquals("the banner row and 20 articles", 21, list.items.size());
            assertTrue(list.refreshLayout.autoLoadMore());
            // 22 rows = 1 banner + 21 articles; the page with the 21st article has been added.
            Host.until("the 21st article", () -> list.items.size() == 22);
            Host.idle(500);
            assertFalse("nothing more after total", list.refreshLayout.autoLoadMore());
        } finally {
            // Host keeps one server for the whole JVM, so the limit is reset in finally; otherwise
            // it would leak into later tests.
            Host.server().limitRecommended(0);
        }
    }

    @Test
    public void bannerPagesActByTheirType() throws Exception {
        List<String> weChat = new ArrayList<>();
        // Swaps the opensdk's log output for a proxy that records args[1] of each call. That lets
        // the test see that the miniapp page reached sendReq without a real client app.
        com.tencent.mm.opensdk.utils.Log.setLogImpl((ILog) Proxy.newProxyInstance(ILog.class.getClassLoader(),
                new Class<?>[]{ILog.class}, (proxy, method, args) -> {
                    weChat.add((String) args[1]);
                    return null;
                }));
        NewsListFragment list = list(newsTab(true), 0);
        BannerData banners = (BannerData) list.items.get(0);
        ConvenientBanner<?> banner = row(list.recyclerView, 0).findViewById(R.id.banner_ad);
        // Stops auto-turning so the page cannot move between setCurrentItem and the click.
        banner.stopTurning();

        tapPage(banner, 0);
        Intent web = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), web.getComponent().getClassName());
        // A web banner opens BridgeWebViewActivity with its value plus ?from=app in the web_site
        // extra.
        assertEquals(banners.list.get(0).value + "?from=app", web.getStringExtra("web_site"));

        assertEquals("app", banners.list.get(1).type);
        tapPage(banner, 1);
        // An app banner whose value gives no page key starts nothing.
        assertNull(shadowOf(list.getActivity()).getNextStartedActivity());
        // Even with a real article id in the JSON, the value still has no page key, so the tap
        // must do nothing.
        banners.list.get(1).value = "{\"id\":\"" + newestArticleId() + "\"}";
        tapPage(banner, 1);
        assertNull("an app page without a page key does nothing either", shadowOf(list.getActivity()).getNextStartedActivity());

        assertEquals("miniapp", banners.list.get(2).type);
        tapPage(banner, 2);
        // The recorded log lines double as the failure message, so a miss shows what the SDK
        // logged instead.
        assertTrue(weChat.toString(), weChat.toString().contains("sendReq"));
        com.tencent.mm.opensdk.utils.Log.setLogImpl(null);
    }

    @Test
    public void detailDrawsTheArticleInTheTemplateWithItsCountsAndOpensShareAndCommentInput() throws Exception {
        // Logged in first because a guest's tap on like opens the login screen instead (see
        // likeAndCollectAskForALoginThenToggleOnAndBack).
        login();
        NewsListFragment list = list(newsTab(true), 0);
        NewsListItem item = (NewsListItem) list.items.get(1);
        row(list.recyclerView, 1).performClick();
        NewsDetailActivity detail = open(NewsDetailActivity.class, Host.nextStarted(list.getActivity()));

        WebView web = NewsWebViewManager.webView;
        // The one shared WebView must have been moved into this detail's container.
        assertSame(detail.findViewById(R.id.webView_container), web.getParent());
        // The article is drawn by loading a javascript: URL that fills the template's elements, so
        // the last loaded URL holds the whole script.
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:$(\"#halo_title\").html(\"" + item.title + "\")"));
        // Double quotes are escaped with a backslash, and % becomes %25 because a javascript: URL
        // is percent-decoded before it runs.
        assertTrue(script.contains("$(\"#body-content\").html(\"" + item.content.replace("\"", "\\\"").replace("%", "%25") + "\")"));
        for (String asset : new String[]{"index.css", "jquery-3.6.0.min.js"}) {
            // The WebViewClient must answer requests for the template's stylesheet and script with
            // a response that has a body.
            assertNotNull(asset, shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("http:\\\\" + asset)).getData());
        }

        TextView likes = bar(detail, R.id.tv_like);
        // The counts request has answered once the like count reads other than "0"; this relies on
        // the article having likes on the server.
        Host.until("the counts", () -> !"0".equals(likes.getText().toString()));
        int before = Integer.parseInt(likes.getText().toString());
        assertEquals(R.drawable.detail_btn_like, icon(bar(detail, R.id.iv_like)));
        bar(detail, R.id.iv_like).performClick();
        Host.until("the like", () -> !likes.getText().toString().equals("" + before));
        // One tap adds exactly one like and swaps the icon to its _s form.
        assertEquals("" + (before + 1), likes.getText().toString());
        assertEquals(R.drawable.detail_btn_like_s, icon(bar(detail, R.id.iv_like)));

        bar(detail, R.id.iv_share).performClick();
        Host.idle(100);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友"));
        // Dismissed so that the next getLatestDialog is the comment input and not the share sheet.
        ShadowDialog.getLatestDialog().dismiss();
        bar(detail, R.id.tv_comment).performClick();
        assertEquals("我来说两句", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_main)).getHint().toString());
    }

    @Test
    public void detailDrawsTitleSourceAndStatementAsTheirTextWithQuotesAndLineBreaks() throws Exception {
        NewsListItem item = new NewsListItem();
        item.id = "7";
        item.title = "新人说\"我愿意\"的那一刻";
        item.referer_name = "婚礼<周刊>";
        item.publish_time = "2024-05-20";
        item.content = "<p>第一段</p>\n<p>C:\\婚礼\\流程</p>";
        item.statement = "本文仅供参考\n转载请注明出处";
        // Launched with a full item; the exact-URL check right after open shows the page is drawn
        // from this item's own fields.
        NewsDetailActivity.launch(app, item);
        open(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity());
        // Worked trace: quotes in the title become &quot;, the angle brackets in referer_name
        // become &lt; and &gt;, and source and time are joined with " · ". In the content and
        // statement, newlines become \n and each backslash is doubled, so C:\婚礼 appears as C:\\婚礼
        // inside the JS string. The script ends by scrolling to the top.
        assertEquals("javascript:$(\"#halo_title\").html(\"新人说&quot;我愿意&quot;的那一刻\");"
                        + "$(\"#halo_article_time\").html(\"婚礼&lt;周刊&gt; · 2024-05-20\");"
                        + "$(\"#body-content\").html(\"<p>第一段</p>\\n<p>C:\\\\婚礼\\\\流程</p>\");"
                        + "$(\"#halo_from\").html(\"本文仅供参考\\n转载请注明出处\");$(\"html,body\").animate({scrollTop:0},0);",
                shadowOf(NewsWebViewManager.webView).getLastLoadedUrl());
    }

    @Test
    public void commentsShowRelatedArticlesRepliesAndLikesAndRefreshAfterAComment() throws Exception {
        login();
        // The newest article is the one the server seeds with comments and a reply.
        NewsDetailActivity detail = detail(newestArticleId());
        assertNotNull(withText(comments(detail), "相关文章"));
        // Three related-article rows are expected among the comment list's items.
        assertEquals(3, count(commentItems(detail), NewsListItem.class));
        assertNotNull(withText(commentRow(detail, "小鹿"), "策划师Lily：谢谢支持，有问题欢迎留言交流～"));

        String before = commentLikes(detail, "小鹿");
        commentRow(detail, "小鹿").findViewById(R.id.iv_like).performClick();
        Host.until("the comment like", () -> !commentLikes(detail, "小鹿").equals(before));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // An empty count text stands for zero likes, so the expected value after one tap is 1;
        // otherwise it is the old number plus one.
        assertEquals("" + (before.isEmpty() ? 1 : Integer.parseInt(before) + 1), commentLikes(detail, "小鹿"));
        commentRow(detail, "小鹿").findViewById(R.id.iv_like).performClick();
        // A second tap takes the like back, and the count must return to its exact earlier text.
        Host.until("the like taken back", () -> commentLikes(detail, "小鹿").equals(before));

        submit(detail, bar(detail, R.id.tv_comment), "婚礼就按这个来办");
        // Posting refreshes the list; the wait passes once any view under the fragment shows the
        // comment text.
        Host.until("the new comment in the list", () -> withText(comments(detail), "婚礼就按这个来办") != null);
    }

    @Test
    public void replyGoesToTheCommentWithItsAuthorInTheHint() throws Exception {
        String me = login();
        NewsDetailActivity detail = detail(newestArticleId());
        EditText input = submit(detail, commentRow(detail, "小鹿").findViewById(R.id.tv_reply), "谢谢分享");
        // The reply input's hint names the comment's author.
        assertEquals("回复 小鹿：", input.getHint().toString());
        // A reply is shown under its parent row as username, full-width colon, text.
        Host.until("the reply under the comment", () -> withText(commentRow(detail, "小鹿"), me + "：谢谢分享") != null);
    }

    @Test
    public void searchShowsHotWordsHighlightsResultsAndNoResultAndClearingBringsTheWordsBack() throws Exception {
        NewsSearchActivity search = search();
        RecyclerView labels = search.findViewById(R.id.rv_label);
        rowOf(withText(labels, "蜜月")).performClick();
        // Tapping a hot word's row starts a search; the wait passes once results have arrived.
        Host.until("the results", () -> !search.items.isEmpty());
        EditText input = search.findViewById(R.id.edit_search);
        assertEquals("蜜月", input.getText().toString());
        assertEquals(View.GONE, labels.getVisibility());
        for (Object item : search.items) {
            assertTrue(((NewsListItem) item).title.contains("蜜月"));
        }
        Spanned title = (Spanned) ((TextView) row(search.recyclerView, 0).findViewById(R.id.tv_title)).getText();
        ForegroundColorSpan mark = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // The first colour span in the first result's title covers exactly the searched word.
        assertEquals("蜜月", title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString());

        input.setText("没有这个词");
        search.findViewById(R.id.tv_search).performClick();
        // A search with no match leaves one NewsDetailListEmptyItem as the only item.
        Host.until("the no-result row", () -> search.items.size() == 1 && search.items.get(0) instanceof NewsDetailListEmptyItem);

        input.setText("");
        // Checked with no looper run in between, so clearing the text empties the results and
        // shows the labels at once.
        assertTrue(search.items.isEmpty());
        assertEquals(View.VISIBLE, labels.getVisibility());
    }

    @Test
    public void deepLinkOpensTheDetailAfterAColdStartOrAtOnce() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("weddingheadlines://open?view=newsdetail&detailid=7"));
        // The manifest routes this view URI to MiddleActivity.
        assertEquals(MiddleActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        SplashActivity.splashInitState = null;
        // With splashInitState null, MiddleActivity treats the link as a cold start, finishes
        // itself and starts the splash.
        MiddleActivity middle = open(MiddleActivity.class, link);
        assertTrue(middle.isFinishing());
        Intent restart = Host.nextStarted(middle);
        assertEquals("a cold start goes through the splash", SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Splash then home, each opened from the intent the previous screen started; home then
        // starts the detail for the link's detailid.
        HomePageActivity home = open(HomePageActivity.class, Host.nextStarted(open(SplashActivity.class, restart)));
        Intent detail = Host.nextStarted(home);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("id"));
        open(NewsDetailActivity.class, detail);
        // The title is fetched straight from the server so the check does not depend on seed data
        // written into the test.
        String title = new Gson().fromJson(get(AppConfig.ARTICLE_API + "/7"), NewsDetailBean.class).data.title;
        // The last loaded URL must contain the fetched title, meaning the detail drew the article
        // it requested by id.
        Host.until("the article drawn", () -> shadowOf(NewsWebViewManager.webView).getLastLoadedUrl().contains("html(\"" + title + "\")"));

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = home.getComponentName();
        // A running task whose base is the home screen makes the app look already started.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        // With that task in place, the link goes straight to the detail with id 7, without the
        // splash.
        assertEquals("7", shadowOf(open(MiddleActivity.class, link)).getNextStartedActivity().getStringExtra("id"));
    }


    // ------------------------------------------------------------------ rules

    @Test
    public void newsTabWithoutNetworkToastsAndAnEmptyCategoryListShowsTheEmptyView() throws Exception {
        // Offline: the tab must toast and leave the pager without an adapter, so newsTab(false)
        // does not wait for one.
        network(false);
        NewsCategoryFragment news = newsTab(false);
        assertEquals(app.getString(R.string.no_network_please_check), ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) news.getView().findViewById(R.id.viewPager)).getAdapter());

        // An empty category list is fed straight to the fragment; it must show the no_null text
        // instead of tabs.
        news.onRequestSuccess("REQUEST_CASE_CATE_DATA", 200, "",
                new Gson().fromJson("{\"iRet\":\"1\",\"data\":{\"list\":[]}}", NewsCateListBean.class));
        assertNotNull(withText(news.getView(), app.getString(R.string.no_null)));
    }

    @Test
    public void commentsEmptyOrOver200AreRefusedWithTheirToastsAnd200ArePosted() throws Exception {
        login();
        // Article 9 has no comments, which is why exactly one empty-row item is expected below.
        NewsDetailActivity detail = detail("9");
        submit(detail, bar(detail, R.id.tv_comment), "");
        assertEquals("请输入您的评论", ShadowToast.getTextOfLatestToast());
        submit(detail, bar(detail, R.id.tv_comment), repeat(201));
        // 201 characters are refused before any request is made.
        assertEquals("内容不能超过200", ShadowToast.getTextOfLatestToast());
        Host.idle(300);
        // After the two refusals the list still holds only its single empty row.
        assertEquals("nothing was posted", 1, count(commentItems(detail), NewsDetailListEmptyItem.class));

        submit(detail, bar(detail, R.id.tv_comment), repeat(200));
        // 200 characters is the largest accepted length; that comment must replace the empty row.
        Host.until("the 200-character comment", () -> count(commentItems(detail), NewsDetailCommentItem.class) == 1);
    }

    @Test
    public void likeAndCollectAskForALoginThenToggleOnAndBack() throws Exception {
        NewsDetailActivity guest = detail("11");
        bar(guest, R.id.iv_like).performClick();
        // A guest's tap on like starts LoginQuickAliActivity instead of liking.
        assertEquals(LoginQuickAliActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login();
        NewsDetailActivity detail = detail("11");
        TextView collects = bar(detail, R.id.tv_collect);
        String before = collects.getText().toString();
        bar(detail, R.id.iv_collect).performClick();
        Host.until("the collect", () -> icon(bar(detail, R.id.iv_collect)) == R.drawable.detail_btn_collect_s);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // An empty count text stands for zero, so the expected count is 0 + 1 or the old number
        // plus one.
        assertEquals("" + ((before.isEmpty() ? 0 : Integer.parseInt(before)) + 1), collects.getText().toString());
        Host.idle(1000);
        bar(detail, R.id.iv_collect).performClick();
        Host.until("the collect taken back", () -> icon(bar(detail, R.id.iv_collect)) == R.drawable.detail_btn_collect);
        // A second tap puts back the plain icon and the exact earlier count text.
        assertEquals(before, collects.getText().toString());
    }

    @Test
    public void searchWithAnEmptyInputSearchesItsHint() throws Exception {
        NewsSearchActivity search = search();
        EditText input = search.findViewById(R.id.edit_search);
        assertEquals("", input.getText().toString());
        search.findViewById(R.id.tv_search).performClick();
        Host.until("the results", () -> !search.items.isEmpty());
        // An empty input searches with its hint, which is copied into the field.
        assertEquals(input.getHint().toString(), input.getText().toString());
        for (Object item : search.items) {
            // Every result title must contain the hint text.
            assertTrue(((NewsListItem) item).title.contains(input.getHint()));
        }

        input.setText("  ");
        Host.idle(1200);   // past the search button's repeat-click window
        search.findViewById(R.id.tv_search).performClick();
        // Two spaces are not refused on the device; the server's answer carries the toast text.
        Host.until("the server's refusal", () -> "请输入搜索关键词".equals(ShadowToast.getTextOfLatestToast()));
        // The failed search must leave the earlier results in view.
        assertTrue("a failed search keeps the results on screen", search.recyclerView.isShown());
    }

    @Test
    public void commentsThatFailShowTheRetryRowWhoseTapReloadsThem() throws Exception {
        // The id is read while online. After network(false), the app's requests report no network,
        // as failuresReachTheScreens... shows.
        String id = newestArticleId();
        network(false);
        NewsDetailActivity.launchById(app, id);
        NewsDetailActivity detail = open(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity());
        Host.until("the retry row", () -> withText(comments(detail), RETRY) != null);

        network(true);
        // rowOf climbs from the retry text to its list row, which holds the click handler.
        rowOf(withText(comments(detail), RETRY)).performClick();
        Host.until("the comments", () -> commentRow(detail, "小鹿") != null);

        NewsDetailActivity.launchById(app, "404");
        NewsDetailActivity gone = open(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity());
        // The retry row is shown for a failed server answer too, not only when there is no
        // network.
        Host.until("the retry row of an answer 文章不存在", () -> withText(comments(gone), RETRY) != null);
    }

    @Test
    public void requestsCarryTheAppHeadersTheTokenAndASignatureOverTheSortedValues() throws Exception {
        // Logged in so requests carry a Bearer token, which the header checks compare against
        // UserSession.getToken().
        login();
        List<HttpExchange> heard = new ArrayList<>();
        List<String> bodies = new ArrayList<>();
        HttpServer backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A plain JDK server on loopback records each exchange and its body. A response length of
        // 0 means chunked, so the short JSON body can follow.
        backend.createContext("/", exchange -> {
            bodies.add(new okio.Buffer().readFrom(exchange.getRequestBody()).readUtf8());
            heard.add(exchange);
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"iRet\":\"1\"}".getBytes("UTF-8"));
            exchange.close();
        });
        backend.start();
        String base = "http://" + backend.getAddress().getHostString() + ":" + backend.getAddress().getPort() + "/api/article";
        try {
            Heard listener = new Heard();
            // The GET variant puts params into the query string in the order they were added.
            ApiRequestHelper.sendAppRequestVariant(app, new HttpRequestManager.RequestOptions().setListener(listener)
                    .setRequestType(2001).setUrl(base).setRequestId("search").setResponseClass(BaseHaloBean.class)
                    .setParams(new HLRequestParamsEntity().add("per_page", "1000").add("keyword", "婚纱").build()));
            Host.until("the GET answered", () -> listener.heard.size() == 1);
            // addUrlPart appends path segments (/7/comment); the POST sends content as a form
            // body.
            ApiRequestHelper.requestPost(app, new HttpRequestManager.RequestOptions().setListener(listener)
                    .setUrl(base).setRequestId("comment").setResponseClass(BaseHaloBean.class)
                    .setParams(new HLRequestParamsEntity().addUrlPart("7").addUrlPart("comment").add("content", "好").build()));
            Host.until("the POST answered", () -> listener.heard.size() == 2);
        } finally {
            backend.stop(0);
        }
        // Params keep their added order, per_page first; the keyword is UTF-8 percent-encoded.
        assertEquals("/api/article?per_page=1000&keyword=%E5%A9%9A%E7%BA%B1", heard.get(0).getRequestURI().toString());
        assertEquals("POST /api/article/7/comment content=%E5%A5%BD",
                heard.get(1).getRequestMethod() + " " + heard.get(1).getRequestURI() + " " + bodies.get(1));
        for (HttpExchange request : heard) {
            assertTrue(request.getRequestHeaders().getFirst("User-Agent").startsWith("haloquickWedding|Android|"));
            assertEquals("Bearer " + UserSession.getToken(), request.getRequestHeaders().getFirst("Authorization"));
            assertEquals(app.getPackageName(), request.getRequestHeaders().getFirst("X-Halo-App"));
            assertEquals("android", request.getRequestHeaders().getFirst("X-Halo-Source"));
            assertEquals("310100", request.getRequestHeaders().getFirst("X-Halo-Region"));
            // The visitor header is compared across the two requests and must be the same on both.
            assertEquals(heard.get(0).getRequestHeaders().getFirst("X-Halo-Visitor"), request.getRequestHeaders().getFirst("X-Halo-Visitor"));
        }
        // Worked trace for the GET: the names sort as keyword then per_page, giving
        // "%E5%A9%9A%E7%BA%B1" + "1000"; sign() then appends the time header, encodes, hashes and
        // signs.
        assertEquals("values by sorted name (keyword, per_page, time), joined, url-encoded, MD5, signed",
                sign("%E5%A9%9A%E7%BA%B1" + "1000", heard.get(0)), heard.get(0).getRequestHeaders().getFirst("X-Http-Request-Halo-Sign"));
        // For the POST only content is signed; the path parts 7 and comment are not part of the
        // signed values.
        assertEquals(sign("%E5%A5%BD", heard.get(1)), heard.get(1).getRequestHeaders().getFirst("X-Http-Request-Halo-Sign"));
    }

    @Test
    public void failuresReachTheScreensAsTheCodesTheyHandle() throws Exception {
        network(false);
        Heard offline = new Heard();
        ApiRequestHelper.request(app, new HttpRequestManager.RequestOptions().setListener(offline).setRequestType(2001)
                .setUrl(AppConfig.ARTICLE_CATE_API).setRequestId("cate").setResponseClass(NewsCateListBean.class));
        // With no network the failure is reported as -1001 with a null message.
        assertEquals(Arrays.asList("cate failed -1001 null"), offline.heard);

        Heard heard = new Heard();
        Call call = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.ARTICLE_API).build());
        // A ResultCallback is built directly and fed failures and responses by hand, so each
        // mapping can be checked without a server.
        ResultCallback callback = new ResultCallback(app, "list", NewsListBean.class, heard, 3003, null,
                new HLRequestParamsEntity().add("page", "2"));
        callback.onFailure(call, new SocketTimeoutException());
        callback.onFailure(call, new ConnectException());
        callback.onResponse(call, response(call, 401, "{\"iRet\":\"0\",\"info\":\"请先登录\"}"));
        callback.onResponse(call, response(call, 403, ""));
        callback.onResponse(call, response(call, 500, "{\"iRet\":\"0\",\"info\":\"服务器异常\"}"));
        callback.onResponse(call, response(call, 200, "<html></html>"));
        callback.onResponse(call, response(call, 200, "{\"iRet\":\"0\",\"info\":\"文章不存在\"}"));
        // The looper is run before reading heard, so any callbacks posted to the main thread have
        // been delivered.
        Host.idle(100);
        // Mappings seen here: a timeout gives -1002, a refused connection -1001, 401 and 403 reach
        // onRequestLogin as -1003 and -1004, 500 passes through, and a 200 that is not JSON fails.
        // A parsed 200 with iRet 0 still counts as success.
        assertEquals(Arrays.asList("list failed -1002 请求超时", "list failed -1001 网络异常", "list login -1003 请先登录",
                "list login -1004 没有访问权限", "list failed 500 服务器异常", "list failed 200 数据解析异常",
                "list success 200 0 文章不存在 page=2"), heard.heard);
    }

    // ------------------------------------------------------------------ helpers

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity; the controller is recorded so
        // closeScreens can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // 200 ms of looper time lets the screen's first requests and posts run before the caller
        // looks at it.
        Host.idle(200);
        return controller.get();
    }

    private NewsCategoryFragment newsTab(boolean loaded) throws Exception {
        HomePageActivity home = open(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        NewsCategoryFragment news = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Keeps the last NewsCategoryFragment found among the home screen's fragments.
            news = fragment instanceof NewsCategoryFragment ? (NewsCategoryFragment) fragment : news;
        }
        ViewPager pager = news.getView().findViewById(R.id.viewPager);
        // When loaded is false the condition holds at once, so the offline case returns without
        // waiting.
        Host.until("the category tabs", () -> !loaded || pager.getAdapter() != null);
        return news;
    }

    private static NewsListFragment list(NewsCategoryFragment news, int tab) throws Exception {
        ViewPager pager = news.getView().findViewById(R.id.viewPager);
        NewsListFragment list = (NewsListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // The fragment for that tab is used once its items have filled.
        Host.until("the list of tab " + tab, () -> !list.items.isEmpty());
        return list;
    }

    /** The detail opened by id, once its counts and its comments are in. */
    private NewsDetailActivity detail(String id) throws Exception {
        NewsDetailActivity.launchById(app, id);
        NewsDetailActivity detail = open(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity());
        // The like count leaving "0" is taken as the sign that the counts request has answered.
        Host.until("the detail", () -> !"0".equals(NewsTest.<TextView>bar(detail, R.id.tv_like).getText().toString()));
        // The 评论区 text appears once the comment list has loaded.
        Host.until("the comments", () -> withText(comments(detail), "评论区") != null);
        return detail;
    }

    /** A view of the detail's bottom bar (the comment rows above it reuse some of its ids). */
    private static <T extends View> T bar(NewsDetailActivity detail, int id) {
        // tv_comment's parent is the bottom bar; searching only there keeps iv_like and the other
        // ids from matching a comment row first.
        return ((View) detail.findViewById(R.id.tv_comment).getParent()).findViewById(id);
    }

    private static View comments(NewsDetailActivity detail) {
        // The comment fragment is looked up by a tag equal to its class name.
        return detail.getSupportFragmentManager().findFragmentByTag(NewsDetailFragment.class.getName()).getView();
    }

    private static List<?> commentItems(NewsDetailActivity detail) {
        // Reads the adapter's data list, which covers rows not laid out on screen.
        return ((MultiTypeAdapter) ((RecyclerView) comments(detail).findViewById(R.id.rv_list)).getAdapter()).getItems();
    }

    /** The row of the top-level comment by this user. */
    private static View commentRow(NewsDetailActivity detail, String username) {
        RecyclerView list = comments(detail).findViewById(R.id.rv_list);
        // Only laid-out children are searched, so a comment scrolled off screen returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_title);
            // Only top-level comment rows have a tv_reply; the author's name is read from
            // tv_title.
            if (row.findViewById(R.id.tv_reply) != null && username.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String commentLikes(NewsDetailActivity detail, String username) {
        // The text may be empty; callers treat "" as zero.
        return ((TextView) commentRow(detail, username).findViewById(R.id.tv_like_num)).getText().toString();
    }

    /** Taps the comment bar or a reply button and sends the text from the input dialog. */
    private static EditText submit(NewsDetailActivity detail, View opener, String text) {
        opener.performClick();
        Host.idle(100);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.et_main);
        input.setText(text);
        // The DONE action on the input sends the text; the input is returned so callers can check
        // its hint.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idle(100);
        return input;
    }

    private NewsSearchActivity search() throws Exception {
        NewsSearchActivity.start(app);
        // NewsSearchActivity.start launches from the application, so the intent is read from the
        // application's shadow.
        NewsSearchActivity search = open(NewsSearchActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView labels = search.findViewById(R.id.rv_label);
        // Waits until the hot-word labels have loaded.
        Host.until("the hot words", () -> labels.getAdapter().getItemCount() > 0);
        Host.idle(100);
        return search;
    }

    /** Logs in by SMS code at the stand-in and stores the session as BaseLoginActivity.onLoginSuccess does. */
    private String login() throws Exception {
        String phone = "13900001234";
        // Asking for a code first makes the server hold one, which lastCode then reads for the
        // login call.
        post(AppConfig.verCodeUrl, "phone=" + phone + "&type=login");
        String answer = post(AppConfig.loginUrl, "phone=" + phone + "&type=login&code=" + Host.server().lastCode(phone));
        UserLoginBean bean = new Gson().fromJson(answer, UserLoginBean.class);
        UserSession.saveLogin(app, bean);
        // The username is returned for tests that match their own replies as username, colon,
        // text.
        return bean.data.user.username;
    }

    /** The stand-in's newest article, the one it seeds with comments and a reply. */
    private static String newestArticleId() throws Exception {
        // Requests page 1 with one item per page and takes that item's id.
        return new Gson().fromJson(get(AppConfig.ARTICLE_API + "?page=1&per_page=1"), NewsListBean.class).data.list.get(0).id;
    }

    private static String post(String url, String form) throws IOException {
        return call(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build());
    }

    private static String get(String url) throws IOException {
        return call(new Request.Builder().url(url).build());
    }

    private static String call(Request request) throws IOException {
        // Called directly on a new OkHttpClient, so these requests skip the app's headers and
        // signing; the response is closed by try-with-resources.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private void network(boolean on) {
        // A null active network is what the app reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? online : null);
    }

    /** The view of the adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and running the looper first makes sure the holder exists;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.scrollToPosition(position);
        Host.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list row holding this view. */
    private static View rowOf(View view) {
        // Climbs parents until the direct child of a RecyclerView, so the view must sit inside
        // one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void tapPage(ConvenientBanner<?> banner, int index) {
        // Jumps without animation so the page is settled after one idle.
        banner.setCurrentItem(index, false);
        Host.idle(100);
        // The banner's first child is taken to be its RecyclerView of pages; the click goes to the
        // first visible page.
        LinearLayoutManager pages = (LinearLayoutManager) ((RecyclerView) banner.getChildAt(0)).getLayoutManager();
        pages.findViewByPosition(pages.findFirstVisibleItemPosition()).performClick();
    }

    private static TextView withText(View root, String text) {
        // Depth-first search for the first view whose whole text equals the given text; returns
        // null if none match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int icon(View image) {
        // The resource id the shadow records for the drawable, compared against R.drawable ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static int count(List<?> items, Class<?> type) {
        int n = 0;
        for (Object item : items) {
            // isInstance counts subclasses too.
            n += type.isInstance(item) ? 1 : 0;
        }
        return n;
    }

    private static String repeat(int times) {
        // A new char array holds only '\0' characters, each replaced by 喜, so repeat(201) gives
        // 201 characters.
        return new String(new char[times]).replace('\0', '喜');
    }

    private static WebResourceRequest request(String url) {
        // Every method of the proxy returns the parsed Uri, so it serves only callers that ask for
        // getUrl.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    private static Response response(Call call, int code, String body) {
        // Builds a response tied to the call's request, with the given code and the body as JSON.
        return new Response.Builder().request(call.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    /** The signature of the request's values (already form-encoded, joined in name order) and its time. */
    private static String sign(String values, HttpExchange request) throws Exception {
        // The time header is read back from the request, so the expected signature uses the same
        // time the app sent.
        String time = request.getRequestHeaders().getFirst("X-Http-Request-Halo-Time");
        StringBuilder md5 = new StringBuilder();
        // values + time is URL-encoded as UTF-8, hashed with MD5 and written as lowercase hex, two
        // digits per byte, before PelteBexCodeS signs it.
        for (byte b : MessageDigest.getInstance("MD5").digest(URLEncoder.encode(values + time, "UTF-8").getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b));
        }
        return PelteBexCodeS.getInstance().sign(md5.toString());
    }

    /** What a screen's RequestListener is told, one line per call. */
    private static class Heard implements RequestListener {
        /**
         * Lines are appended in call order, so tests compare the whole list to the expected
         * sequence.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onRequestSuccess(String requestId, int statusCode, String msg, BaseHaloBean bean) {
            // Reads page from the bean's requestParamsEntity, so every success passed here must
            // carry one.
            heard.add(requestId + " success " + statusCode + " " + bean.iRet + " " + bean.info
                    + " page=" + bean.requestParamsEntity.paramsMap.get("page"));
        }

        @Override
        public void onRequestFailed(String requestId, int statusCode, String msg, BaseHaloBean bean) {
            heard.add(requestId + " failed " + statusCode + " " + msg);
        }

        @Override
        public void onRequestLogin(String requestId, int statusCode, String msg) {
            heard.add(requestId + " login " + statusCode + " " + msg);
        }

        @Override
        public Object getRequestTag() {
            // The listener serves as its own request tag.
            return this;
        }
    }
}
