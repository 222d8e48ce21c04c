/*
 * Robolectric tests that walk the user-centre screens reached from the home screen's Mine tab
 * (settings, upgrade, feedback, collections, messages and about) against the HTTP server returned
 * by Host.server(). Before each test, Host resets the process and the server is fetched again.
 * Data is then set up either directly over HTTP with call(), which sends form pairs and parses the
 * JSON reply, or with login(), which also stores the session so the app's screens act as that
 * user. Screens are reached through fromMine(), which taps a menu row and returns the Intent it
 * started, or through an Intent built by hand, and open() starts that activity through Host.
 * Assertions read the shown view tree through find() and shows().
 */
package com.peltebex.weddingheadlines;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.flyco.tablayout.CommonTabLayout;
import com.peltebex.haloutil.listener.BaseClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.weddingheadlines.baserooter.core.UserInfoManager;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;
import com.peltebex.weddingheadlines.homepage.bean.NewsListItem;
import com.peltebex.weddingheadlines.news.NewsDetailActivity;
import com.peltebex.weddingheadlines.usercenter.AboutUsActivity;
import com.peltebex.weddingheadlines.usercenter.FeedBackActivity;
import com.peltebex.weddingheadlines.usercenter.MyCollectListActivity;
import com.peltebex.weddingheadlines.usercenter.MyMessageListActivity;
import com.peltebex.weddingheadlines.usercenter.SettingActivity;
import com.peltebex.weddingheadlines.usercenter.UpgradeActivity;
import com.peltebex.weddingheadlines.usercenter.bean.MessageListItem;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.BetaGrayStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.drakeet.multitype.MultiTypeAdapter;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.ApiStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18-23: the user centre reached from the Mine tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /** Each test logs in as new users, so the stand-in's state from other tests does not show. */
    private static int nextPhone = new Random().nextInt(90000) * 100;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned again before every test, so each test reads feedbacks and SMS codes from the server
     * Host returns for that run.
     */
    private ApiStandInServer server;

    /**
     * Runs before every test, and the server field is only valid after this has set it.
     */
    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
        Host.consented();
        server = Host.server();
    }

    @Test
    public void settingsShowVersionAndClearTheCacheAfterTheDialog() throws Exception {
        // Reaches the package's mutable PackageInfo through its shadow so the install time the
        // settings screen formats can be fixed. GregorianCalendar months count from zero, so month
        // 4 is the fifth month, and the version line below expects the time printed as yyyy-MM-dd
        // HH:mm:ss.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = new GregorianCalendar(2024, 4, 20, 9, 30).getTimeInMillis();
        // Writes a 2 MB file of zeros under the cache dir's pages folder. mkdirs comes first
        // because Files.write does not create parent folders. The size shown must then match 2
        // with optional decimals and MB, such as 2MB or 2.00MB.
        File cached = new File(app.getCacheDir(), "pages/old.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);

        SettingActivity settings = open(fromMine("更多设置"));
        assertEquals("v1.0 安装时间：2024-05-20 09:30:00", text(settings, R.id.tv_code));
        assertTrue(text(settings, R.id.tv_cache).matches("2(\\.\\d+)?MB"));

        // The first dialog is cancelled with its negative button and the file must survive. The
        // sleep then spaces the second click on the same row by BaseClickListener's minimum click
        // interval, so it is not taken as a repeat of the first.
        settings.findViewById(R.id.ll_clear_cache).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue("cancel keeps the cache", cached.exists());
        Thread.sleep(BaseClickListener.MIN_CLICK_INTERVAL);
        settings.findViewById(R.id.ll_clear_cache).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.clear_cache), dialog.getTitleView().getText().toString());
        // Confirming deletes the file, closes the dialog, shows the clear_cache_over toast, and
        // leaves a size written in whole bytes, such as 0B.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(cached.exists());
        assertFalse(dialog.isShowing());
        assertTrue(text(settings, R.id.tv_cache).matches("\\d+B"));
        assertEquals(app.getString(R.string.clear_cache_over), ShadowToast.getTextOfLatestToast());

        // The notification row opens the system app-details settings for this package, given as a
        // package: URI.
        settings.findViewById(R.id.ll_message_notify).performClick();
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:" + app.getPackageName(), system.getDataString());
    }

    @Test
    public void forcedUpgradeShowsTheOfferAndItsDownloadStatesAndBlocksBack() throws Exception {
        // Type 2 gives the forced offer: there is no decline button, and a back press leaves the
        // screen running.
        UpgradeActivity upgrade = offerUpgrade(2);
        assertTrue(text(upgrade, R.id.tv_upgrade_version_name).endsWith("2.0.0"));
        assertEquals("1. 全新的收藏夹", text(upgrade, R.id.tv_upgrade_info));
        assertEquals(View.GONE, upgrade.findViewById(R.id.tv_upgrade_no).getVisibility());
        upgrade.onBackPressed();
        assertFalse(upgrade.isFinishing());

        // Each call passes a fake task. For DOWNLOADING, 512 of 2048 bytes gives 512 / 2048 =
        // 25.0%, while PAUSED and COMPLETE replace the percentage with the resume and install
        // labels.
        upgrade.updateDownloadState(task(DownloadTask.DOWNLOADING, 512, 2048));
        assertEquals("下载中：25.0%", text(upgrade, R.id.tv_upgrade_download));
        upgrade.updateDownloadState(task(DownloadTask.PAUSED, 512, 2048));
        assertEquals("继续下载", text(upgrade, R.id.tv_upgrade_download));
        upgrade.updateDownloadState(task(DownloadTask.COMPLETE, 2048, 2048));
        assertEquals("安装", text(upgrade, R.id.tv_upgrade_download));
    }

    @Test
    public void optionalUpgradeCanBeDeclinedOrLeftWithBack() throws Exception {
        // Type 1 gives an optional offer: the decline button is visible, and both it and back
        // finish the screen. The back case needs a fresh offer because the first screen is already
        // finishing.
        UpgradeActivity upgrade = offerUpgrade(1);
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.tv_upgrade_no).getVisibility());
        upgrade.findViewById(R.id.tv_upgrade_no).performClick();
        assertTrue(upgrade.isFinishing());
        UpgradeActivity again = offerUpgrade(1);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void feedbackIsPostedAndTheScreenClosesWithTheServersMessage() throws Exception {
        // The same phone serves for login and as the contact number, so the stored contact_phone
        // can be compared with it.
        String phone = phone();
        login(phone);
        FeedBackActivity feedback = open(fromMine("意见反馈"));
        ((EditText) feedback.findViewById(R.id.edit_question)).setText("希望能按城市筛选文章");
        ((EditText) feedback.findViewById(R.id.edit_phone)).setText(phone);
        feedback.findViewById(R.id.tv_submit).performClick();
        // Submission is asynchronous, so the test waits on isFinishing() before reading the toast.
        // The last stored feedback is then the one just sent.
        Host.until("the feedback answer", feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = server.feedbacks().get(server.feedbacks().size() - 1);
        assertEquals("希望能按城市筛选文章", stored.get("content"));
        assertEquals(phone, stored.get("contact_phone"));
    }

    @Test
    public void feedbackRefusesEmptyTooLongAndBadPhoneInput() throws Exception {
        login(phone());
        FeedBackActivity feedback = open(new Intent(app, FeedBackActivity.class));
        int before = server.feedbacks().size();
        EditText question = feedback.findViewById(R.id.edit_question);
        EditText phone = feedback.findViewById(R.id.edit_phone);
        // Each case is question, phone and expected toast: empty text, 201 characters (one past
        // 200), and exactly 200 characters with a 7-digit phone. The last case reaches the phone
        // check, which shows that 200 characters pass the length limit.
        String[][] cases = {{"", "", "请输入您的问题"}, {repeat('好', 201), "", "内容不能超过200"},
                {repeat('好', 200), "1380000", "请输入正确的手机号"}};
        for (String[] c : cases) {
            question.setText(c[0]);
            phone.setText(c[1]);
            feedback.findViewById(R.id.tv_submit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Spaces the submits so that each case's click counts on its own.
            Thread.sleep(BaseClickListener.MIN_CLICK_INTERVAL);
        }
        assertFalse(feedback.isFinishing());
        // None of the refused submits reached the server: the feedback count is the same as before
        // the loop.
        assertEquals(before, server.feedbacks().size());
    }

    @Test
    public void collectionsListTheUsersArticlesAndARowOpensTheDetail() throws Exception {
        String token = login(phone());
        // Favouriting article 7 over HTTP with type collect puts it in this user's collections
        // before the screen loads.
        call("POST", "/api/article/7/favorite", token, "type", "collect");
        MyCollectListActivity collections = open(fromMine("我的收藏"));
        Host.until("the collections", () -> collections.items.size() == 1);
        NewsListItem item = (NewsListItem) collections.items.get(0);
        assertEquals("7", item.id);
        // Lets the list lay out its rows, because the click needs a child view at index 0.
        Host.idle(300);
        collections.recyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(collections).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the row's NewsListItem as the serializable extra
        // newsListItem.
        assertEquals("7", ((NewsListItem) detail.getSerializableExtra("newsListItem")).id);
    }

    @Test
    public void collectionsPageToTheEndAndShowTheEmptyState() throws Exception {
        String token = login(phone());
        // 21 favourites fill one page of 20 and leave one for page two. The load-more after the
        // first page brings the count to 21 and the page counter to 2, and with nothing left the
        // footer shows srl_footer_nothing.
        for (int id = 1; id <= 21; id++) {
            call("POST", "/api/article/" + id + "/favorite", token, "type", "collect");
        }
        MyCollectListActivity collections = open(new Intent(app, MyCollectListActivity.class));
        Host.until("the first page", () -> collections.items.size() == 20);
        collections.refreshLayout.autoLoadMore();
        Host.until("the second page", () -> collections.items.size() == 21);
        assertEquals(2, collections.page);
        // Waits for the footer to settle before its text is read.
        Host.idle(1500);
        assertTrue(shows(collections.refreshLayout.getLayout(), app.getString(R.string.srl_footer_nothing)));

        // A second new user with no favourites gives the no_null empty state.
        login(phone());
        MyCollectListActivity empty = open(new Intent(app, MyCollectListActivity.class));
        Host.until("the empty state", () -> shows(empty.stateLayout, app.getString(R.string.no_null)));
    }

    @Test
    public void messagesShowRepliesAndLikesOnTheUsersComment() throws Exception {
        String token = login(phone());
        // userId comes from the stored user info so that the other user's reply can be addressed
        // to it.
        String userId = UserInfoManager.getUserInfo(app).id;
        call("POST", "/api/article/3/comment", token, "content", "场地布置得真好");
        // Takes the id of the first comment listed on article 3, relying on the comment just
        // posted being that first entry.
        String commentId = call("GET", "/api/article/3/comment", token).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        // A second user, whose token is not stored in the app, replies to that comment and likes
        // it, giving one item for each message tab.
        String other = token(phone());
        call("POST", "/api/article/3/comment", other, "content", "谢谢喜欢", "comment_id", commentId, "to_user_id", userId);
        call("POST", "/api/article/3/favorite", other, "type", "comment", "comment_id", commentId);

        MyMessageListActivity messages = open(fromMine("消息中心"));
        ViewPager pager = messages.findViewById(R.id.viewPager);
        // Waits for the reply row, then checks the " 回复了你" text. find() matches substrings of
        // shown text, so the leading space must appear in what is shown.
        Host.until("the replies", () -> shows(pager, "谢谢喜欢"));
        assertTrue(shows(pager, " 回复了你"));
        // The row's holder bound again to a message without an article shows no cover.
        View row = find(pager, "谢谢喜欢");
        // Climbs from the matched TextView to the row that is a direct child of the RecyclerView,
        // since adapter positions exist only for direct children.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        int at = list.getChildAdapterPosition(row);
        // The cover shows for the reply as loaded. The item's article is then cleared and the same
        // holder is rebound in place, so the bind step must hide the cover again rather than keep
        // the earlier state.
        assertEquals(View.VISIBLE, row.findViewById(R.id.cv_cover).getVisibility());
        ((MessageListItem) ((MultiTypeAdapter) list.getAdapter()).getItems().get(at)).article = null;
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), at);
        assertEquals(View.GONE, row.findViewById(R.id.cv_cover).getVisibility());
        // Tapping the 收到的赞 tab moves the pager to page 1, whose list shows the like together with
        // the liked comment's text.
        clickText(messages.findViewById(R.id.magicIndicator), "收到的赞");
        Host.idle(300);
        assertEquals(1, pager.getCurrentItem());
        Host.until("the likes", () -> shows(pager, "赞了你的评论：场地布置得真好"));
    }

    @Test
    public void messagesWithNothingReceivedShowTheEmptyState() throws Exception {
        // A new user with no replies or likes sees the no_null text somewhere in the pager.
        login(phone());
        MyMessageListActivity messages = open(new Intent(app, MyMessageListActivity.class));
        Host.until("the empty state", () -> shows(messages.findViewById(R.id.viewPager), app.getString(R.string.no_null)));
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheAgreementAndPrivacyPages() throws Exception {
        // The agreement and privacy rows each start BridgeWebViewActivity with a title in
        // website_title. The privacy URL in web_site is only checked by its ending.
        AboutUsActivity about = open(fromMine("关于我们"));
        assertTrue(text(about, R.id.tv_code).startsWith("Version 1.0 安装时间："));
        about.findViewById(R.id.ll_user_agreement).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("website_title"));
        about.findViewById(R.id.ll_privacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("website_title"));
        assertTrue(privacy.getStringExtra("web_site").endsWith("/yinsi-hunjia.html"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Hands the upgrade screen an offer the way Bugly does: the SDK's stored strategy (what
     * Beta.getUpgradeInfo() reads), then the app's upgrade listener, which starts the screen.
     */
    private UpgradeActivity offerUpgrade(int type) throws Exception {
        // Builds the offer objects field by field. The values set are the ones the upgrade tests
        // read back: version name 2.0.0, the text 1. 全新的收藏夹, and the type cast to a byte. The
        // field q gets an empty map rather than staying null.
        com.tencent.bugly.proguard.B offer = new com.tencent.bugly.proguard.B();
        offer.j = new com.tencent.bugly.proguard.y();
        offer.j.d = 2;
        offer.j.e = "2.0.0";
        offer.k = new com.tencent.bugly.proguard.x();
        offer.k.c = server.baseUrl() + "/images/app-2.0.0.png";
        offer.g = "1. 全新的收藏夹";
        offer.l = (byte) type;
        offer.q = new HashMap<>();
        BetaGrayStrategy strategy = new BetaGrayStrategy();
        strategy.a = offer;
        assertTrue(com.tencent.bugly.beta.global.a.<Parcelable>a("app.upgrade.strategy.bch", (Parcelable) strategy));
        // The download folder and downloader that Beta's start-up sets: Bugly starts its upgrade part
        // only in the process named Beta.initProcessName, and the host's process has no name (pid 0).
        com.tencent.bugly.beta.global.e.b.w = app.getCacheDir();
        com.tencent.bugly.beta.global.e.b.s = com.tencent.bugly.proguard.v.a;
        // Calls the app's listener directly, then drains the intents started on the application
        // until the UpgradeActivity one turns up, skipping any other started screens.
        Beta.upgradeListener.onUpgrade(0, Beta.getUpgradeInfo(), true, false);
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (UpgradeActivity.class.getName().equals(started.getComponent().getClassName())) {
                return open(started);
            }
        }
        // Reached when the queue empties without an UpgradeActivity intent.
        throw new AssertionError("the upgrade screen was not started");
    }

    /**
     * An anonymous DownloadTask whose status is fixed by the argument and whose other actions do
     * nothing. Only the saved and total lengths feed the progress text.
     */
    private static DownloadTask task(int status, long saved, long total) {
        DownloadTask task = new DownloadTask("http://127.0.0.1/app.apk", "", "", "") {
            public File getSaveFile() {
                return null;
            }

            public void download() {
            }

            public void delete(boolean b) {
            }

            public void stop() {
            }

            public int getStatus() {
                return status;
            }

            public long getCostTime() {
                return 0;
            }
        };
        task.setSavedLength(saved);
        task.setTotalLength(total);
        return task;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * new char[n] holds n NUL characters, and each is replaced by c, so repeat('好', 3) is 好好好.
     */
    private static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }

    /** Whether a shown TextView under root holds the text. */
    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static void clickText(View root, String text) {
        find(root, text).performClick();
    }

    /**
     * Searches depth-first, children in index order. Returns the first TextView that is shown (it
     * and every ancestor visible and attached) and whose text contains the given text, or null.
     * Matching is by substring, not equality.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Formats 139 followed by nextPhone padded to 8 digits, so nextPhone 1234500 gives
     * 13901234500. The counter is static and keeps rising across tests in one run, and it starts
     * at a random multiple of 100 no greater than 8999900.
     */
    private static String phone() {
        return String.format("139%08d", nextPhone++);
    }

    /** Logs in as the app does (SMS code, then login) and stores the session as BaseLoginActivity.onLoginSuccess does. */
    private String login(String phone) throws IOException {
        // Parses the login reply into UserLoginBean and saves it with UserSession, so screens
        // opened afterwards act as this user. The returned token is for direct calls.
        UserLoginBean bean = new Gson().fromJson(signIn(phone), UserLoginBean.class);
        UserSession.saveLogin(app, bean);
        return bean.data.token;
    }

    private JsonObject signIn(String phone) throws IOException {
        // Requests an SMS code, then reads it back through the server's lastCode for that phone to
        // log in. Neither call sends a token.
        call("POST", "/api/sms/code", null, "phone", phone, "type", "login");
        return call("POST", "/api/login", null, "phone", phone, "type", "login", "code", server.lastCode(phone));
    }

    /** Another user's token (not stored in the app). */
    private String token(String phone) throws IOException {
        return signIn(phone).getAsJsonObject("data").get("token").getAsString();
    }

    /**
     * form holds name and value in turn, and an odd count throws on the missing value. GET is
     * given no body because OkHttp refuses a body on GET, while other methods send the form even
     * when it is empty. The response is closed by try-with-resources once its body is parsed as a
     * JSON object.
     */
    private JsonObject call(String method, String path, String token, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .method(method, "GET".equals(method) ? null : body.build());
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Opens the Mine tab of the home screen and taps the menu entry with this title; the Intent it starts. */
    private Intent fromMine(String title) throws Exception {
        // Starts a fresh home screen on each call and clicks the second view under the tab
        // layout's first child. It then idles so the menu list is laid out before its rows are
        // searched.
        HomePageActivity home = Host.start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        CommonTabLayout tabs = home.findViewById(R.id.commonTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Host.idle(300);
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // Only rows already attached as children are searched, so an entry must be on screen to be
        // found. Host.nextStarted gives the Intent that the tapped row started.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (find(row, title) != null) {
                row.performClick();
                return Host.nextStarted(home);
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        return Host.start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }
}
