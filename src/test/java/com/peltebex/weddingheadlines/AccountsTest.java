/*
 * Robolectric tests that drive the account flows end to end against a local API server: SMS code
 * login, WeChat login with phone binding, login-gated screens, a token the server refuses, the
 * Mine tab menu and logout, the user info screen and the base URL switcher. Before each test,
 * newProcess resets the process state and takes the server from Host. Screens opened through open,
 * openNext or mineTab are recorded in opened, and closeScreens destroys them after the test. The
 * helpers pass intents from screen to screen, and logIn reads the SMS code the server issued, so a
 * test moves through the real screens rather than calling their code.
 */
package com.peltebex.weddingheadlines;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.peltebex.weddingheadlines.baserooter.BaseListFragment;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.baserooter.core.UserInfoManager;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.login.LoginActivity;
import com.peltebex.weddingheadlines.baserooter.login.LoginQuickAliActivity;
import com.peltebex.weddingheadlines.baserooter.login.WeiChatBindActivity;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserBean;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginData;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewNavigationBarActivity;
import com.peltebex.weddingheadlines.event.LoginStateEvent;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;
import com.peltebex.weddingheadlines.splash.SplashActivity;
import com.peltebex.weddingheadlines.usercenter.AboutUsActivity;
import com.peltebex.weddingheadlines.usercenter.FeedBackActivity;
import com.peltebex.weddingheadlines.usercenter.MyCollectListActivity;
import com.peltebex.weddingheadlines.usercenter.MyMessageListActivity;
import com.peltebex.weddingheadlines.usercenter.SettingActivity;
import com.peltebex.weddingheadlines.usercenter.UserInfoActivity;
import com.peltebex.weddingheadlines.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-17: code and WeChat login, login gates, the Mine tab, the user info screen, the server switcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The Robolectric application: it builds the test's intents, receives the WeChat response and
     * holds the switcher's shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller a test opens is added here so closeScreens can destroy it; a test that
     * calls closeScreens early must clear the list too, as the WeChat test does.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ApiStandInServer server;

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
        // The server is read only after newProcess, so each test uses the one that call left in
        // place.
        server = Host.server();
        Host.consented();
        SplashActivity.splashInitState = "isSplashInit";   // the process went through the splash
        // LoginRedirector is a process-wide singleton, so a pending redirect from the previous
        // test is cleared here.
        LoginRedirector.getInstance().resetLoginState();
    }

    /** Screens left open would stay subscribed to the process-wide EventBus of the next test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // pause, stop and destroy run in the order the lifecycle requires, so each screen's
            // onDestroy runs before the next test starts.
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // requests fired from those callbacks begin before the idle below lets them answer.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        Host.idle(200);
        return controller.get();
    }

    private <T extends Activity> T openNext(Activity from, Class<T> type) throws Exception {
        // Takes the intent the previous screen started and checks where it points, then builds the
        // new screen from that same intent, so it receives the extras the previous screen set.
        Intent next = Host.nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        // EditText extends TextView, so this reads typed fields as well as labels.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the phone, asks for the SMS code, types it, ticks the agreement and submits. */
    private void logIn(LoginActivity login, String phone) throws Exception {
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_btn_version_code).performClick();
        // The code is read from the server's record for this phone, and the wait ends once one has
        // been issued.
        Host.until("the SMS code", () -> server.lastCode(phone) != null);
        type(login, R.id.et_ver_code, server.lastCode(phone));
        // The agreement box is ticked after the code arrives, since submit is refused while it is
        // unticked.
        login.findViewById(R.id.checkbox_login).performClick();
        login.findViewById(R.id.tv_submit).performClick();
        // The helper returns only once the session reports a login, so callers can read the stored
        // user straight away.
        Host.until("the login", UserSession::isLoggedIn);
    }

    private ActivityController<HomePageActivity> mineTab() {
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        opened.add(home);
        // The tabs sit under the layout's first child, and index 1 is the second tab, which these
        // tests treat as Mine.
        CommonTabLayout tabs = home.get().findViewById(R.id.commonTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Host.idle(300);
        return home;
    }

    private Intent weChatAuthResponse(String code) {
        // Builds an auth response the way the WeChat app delivers one: the response fields and the
        // SDK's message token go into a bundle, and MMessageActV2.send starts the app's entry
        // activity with it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Fails at once if the SDK refused to send, rather than later on a null intent.
        assertTrue(MMessageActV2.send(app, args));
        // The started intent is taken rather than run, so the test can open WXEntryActivity from
        // it and track its controller.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void codeLoginFromTheMineHeaderSavesTheSessionAndRedrawsTheHeader() throws Exception {
        ActivityController<HomePageActivity> home = mineTab();
        // The test begins logged out, with the login prompt in the header and the logout entry
        // hidden.
        assertEquals("登录/注册", text(home.get(), R.id.tv_username));
        assertEquals(View.GONE, home.get().findViewById(R.id.tv_login_out).getVisibility());

        home.get().findViewById(R.id.tv_username).performClick();
        LoginQuickAliActivity quick = openNext(home.get(), LoginQuickAliActivity.class);
        // The header opens the quick login screen, which finishes right away and passes on to
        // LoginActivity.
        assertTrue(quick.isFinishing());
        LoginActivity login = openNext(quick, LoginActivity.class);
        logIn(login, "13800000011");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        UserBean user = UserInfoManager.getUserInfo(app);
        assertEquals("13800000011", user.phone);
        assertFalse(UserSession.getToken().isEmpty());

        // Stopping and restarting the home screen runs onResume again; the header has to re-read
        // the stored user there to show the name.
        home.pause().stop().restart().start().resume();
        Host.idle(200);
        assertEquals(user.name, text(home.get(), R.id.tv_username));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.tv_login_out).getVisibility());
    }

    @Test
    public void phoneCodeAndAgreementAreCheckedBeforeAnyRequest() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        View getCode = login.findViewById(R.id.tv_btn_version_code);
        View submit = login.findViewById(R.id.tv_submit);
        getCode.performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "12800000012");
        getCode.performClick();
        // 12800000012 has eleven digits and is still refused, so the check is on the number's
        // form, not only its length.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The button keeps its first label, so no countdown started.
        assertEquals("获取验证码", text(login, R.id.tv_btn_version_code));
        Host.idle(300);
        // No code is recorded for the refused number, so the request never reached the server.
        assertNull(server.lastCode("12800000012"));

        type(login, R.id.et_phone, "13800000012");
        // Submit turns clickable only once both the phone and a code are filled in, and full alpha
        // is its enabled look.
        assertFalse("no code yet", submit.isClickable());
        type(login, R.id.et_ver_code, "000000");
        assertTrue(submit.isClickable());
        assertEquals(1f, submit.getAlpha(), 0f);
        submit.performClick();
        // The agreement is checked before any request, even with an unrequested code.
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());

        getCode.performClick();
        Host.until("the SMS code", () -> server.lastCode("13800000012") != null);
        login.findViewById(R.id.checkbox_login).performClick();
        submit.performClick();
        // Two quick taps: the test then requires every shown dialog to be closed, so neither
        // request may leave a loading dialog open.
        submit.performClick();
        Host.until("the wrong code answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Host.idle(300);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no loading dialog stays after the answers", dialog.isShowing());
        }
        // A wrong code leaves the user logged out and the login screen open for another try.
        assertFalse(UserSession.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeCountdownLocksTheButtonAndPhoneForSixtySeconds() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        TextView getCode = login.findViewById(R.id.tv_btn_version_code);
        type(login, R.id.et_phone, "13800000013");
        getCode.performClick();
        // The countdown shows 60 at once and locks both the button and the phone field until it
        // ends.
        assertEquals("60 秒", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        assertFalse(login.findViewById(R.id.et_phone).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // idleFor moves the main looper's clock; after 30 s the text reads 30 or 29 depending on
        // whether the boundary tick has already run, hence the pattern.
        assertTrue(getCode.getText().toString().matches("(29|30) 秒"));
        assertFalse(getCode.isClickable());
        // 31 more seconds brings the clock to 61 s, past the 60 s countdown, so the button shows
        // its retry label and the phone field is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        assertTrue(login.findViewById(R.id.et_phone).isEnabled());
    }

    @Test
    public void agreementAndPolicyLinksOpenTheNavigationBarWebPage() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        for (int id : new int[]{R.id.tv_agreement, R.id.tv_policy}) {
            login.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent of the link it clicked.
            Intent web = shadowOf(login).getNextStartedActivity();
            assertEquals(BridgeWebViewNavigationBarActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(id == R.id.tv_agreement ? "用户协议" : "隐私政策", web.getStringExtra("website_title"));
            assertTrue(web.getStringExtra("web_site").startsWith("https://"));
        }
    }

    @Test
    public void weChatLoginBindsAnUnboundAccountThenLogsTheBoundOneIn() throws Exception {
        // The login screen is opened first because the bind screen is expected to be started from
        // it after the entry activity passes the WeChat code on.
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        WXEntryActivity entry = open(WXEntryActivity.class, weChatAuthResponse("wx-code-14"));
        assertTrue(entry.isFinishing());
        // An unbound account opens the bind screen instead of logging in.
        WeiChatBindActivity bind = openNext(login, WeiChatBindActivity.class);
        assertEquals("绑定手机号", text(bind, R.id.tv_submit));
        assertFalse(UserSession.isLoggedIn());
        // logIn works on the bind screen because it uses the same field and button ids as the
        // login screen.
        logIn(bind, "13800000014");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertTrue("the login screen under it closes too", login.isFinishing());
        assertEquals("13800000014", UserInfoManager.getUserInfo(app).phone);

        closeScreens();     // the finished screens go away (and leave the EventBus)
        opened.clear();
        // With the phone now bound, the same WeChat code has to log in directly, with no bind
        // screen.
        UserSession.logout(app);
        LoginActivity again = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        open(WXEntryActivity.class, weChatAuthResponse("wx-code-14"));
        Host.until("the WeChat login", UserSession::isLoggedIn);
        assertEquals("13800000014", UserInfoManager.getUserInfo(app).phone);
        assertTrue(again.isFinishing());
    }

    @Test
    public void gatedScreenOpensLoginFirstThenTheScreenWhichRequestsWithTheToken() throws Exception {
        HomePageActivity home = mineTab().get();
        // While logged out, start() opens login instead and carries the wanted intent in
        // targetIntent.
        MyCollectListActivity.start(home);
        Intent toLogin = Host.nextStarted(home);
        Intent target = toLogin.getParcelableExtra("targetIntent");
        assertEquals(MyCollectListActivity.class.getName(), target.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, toLogin);
        logIn(login, "13800000015");
        // After the login, the login screen itself starts the stored target.
        MyCollectListActivity list = openNext(login, MyCollectListActivity.class);
        Host.until("the collect list answer", () -> !list.findViewById(R.id.loading_layout).isShown());
        assertTrue("the collect list was answered for the Bearer token", UserSession.isLoggedIn());
        // The list did not send the user back to login, so the server accepted the new token.
        assertNull(shadowOf(list).getNextStartedActivity());

        // Once logged in, start() opens the list directly.
        MyCollectListActivity.start(home);
        assertEquals(MyCollectListActivity.class.getName(), Host.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void notLoggedInAnswerClearsTheSessionOpensLoginAndTheScreensReloadAfterIt() throws Exception {
        // A locally saved session with a token the server does not accept, so the app counts as
        // logged in until its first request.
        UserLoginBean stale = new UserLoginBean();
        stale.data = new UserLoginData();
        stale.data.token = "expired-token";
        stale.data.user = new UserBean();
        UserSession.saveLogin(app, stale);
        assertTrue(UserSession.isLoggedIn());

        ActivityController<MyCollectListActivity> collects = Robolectric.buildActivity(MyCollectListActivity.class).setup();
        opened.add(collects);
        MyCollectListActivity list = collects.get();
        // The collect list's first request gets the -1003 answer, which has to clear both the
        // session and the stored user.
        Host.until("the -1003 answer", () -> !UserSession.isLoggedIn());
        assertNull(UserInfoManager.getUserInfo(app));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent toLogin = Host.nextStarted(list);
        assertEquals(LoginQuickAliActivity.class.getName(), toLogin.getComponent().getClassName());
        // Besides opening quick login, the list shows its own not-logged-in state: a login button
        // beside the message.
        View loginButton = list.findViewById(R.id.iv_btn);
        assertTrue(loginButton.isShown());
        TextView state = ((View) loginButton.getParent()).findViewById(R.id.tv_message);
        assertEquals(app.getString(R.string.not_login), state.getText().toString());

        // The messages' fragments get -1003 too; after a new login both screens reload on resume.
        UserSession.saveLogin(app, stale);
        ActivityController<MyMessageListActivity> messages = Robolectric.buildActivity(MyMessageListActivity.class).setup();
        opened.add(messages);
        ViewPager pager = messages.get().findViewById(R.id.viewPager);
        BaseListFragment replies = (BaseListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        TextView messageState = replies.getView().findViewById(R.id.tv_message);
        Host.until("the messages' -1003", () -> app.getString(R.string.not_login).equals(messageState.getText().toString()));
        // The intent the list started earlier is replayed, going through quick login and then the
        // code screen.
        logIn(openNext(open(LoginQuickAliActivity.class, toLogin), LoginActivity.class), "13800000001");
        // A pause and resume is all the screens get, so both reloads have to come from their
        // onResume.
        collects.pause().resume();
        messages.pause().resume();
        // no_null is the empty-list state, which shows the list was answered rather than left in
        // the not-logged-in state.
        Host.until("the collect list reloaded", () -> app.getString(R.string.no_null).equals(state.getText().toString()));
        Host.until("the replies reloaded", () -> !replies.items.isEmpty());
    }

    public static class LoginStateCounter {
        int count;

        @Subscribe
        public void onEvent(LoginStateEvent event) {
            count++;
        }
    }

    @Test
    public void mineMenuOpensEachScreenAndLogoutAsksFirst() throws Exception {
        logIn(open(LoginActivity.class, new Intent(app, LoginActivity.class)), "13800000016");
        HomePageActivity home = mineTab().get();
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        List<Class<?>> screens = Arrays.asList(MyCollectListActivity.class, MyMessageListActivity.class,
                SettingActivity.class, UserInfoActivity.class, FeedBackActivity.class, BridgeWebViewActivity.class,
                AboutUsActivity.class);
        // One row per entry, and the count check keeps the row-to-screen pairing below valid.
        assertEquals(screens.size(), menu.getChildCount());
        for (int i = 0; i < screens.size(); i++) {
            menu.getChildAt(i).performClick();
            // Each click has to start its screen at once, since the next click's intent is read
            // straight after it.
            assertEquals(screens.get(i).getName(), Host.nextStarted(home).getComponent().getClassName());
        }

        LoginStateCounter listener = new LoginStateCounter();
        EventBus.getDefault().register(listener);
        try {
            home.findViewById(R.id.tv_login_out).performClick();
            MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
            // The negative button only closes the dialog and keeps the session.
            confirm.getActionButton(DialogAction.NEGATIVE).performClick();
            assertTrue(UserSession.isLoggedIn());
            home.findViewById(R.id.tv_login_out).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            Host.idle(100);
            // The confirmed logout posts exactly one login state event.
            assertEquals(1, listener.count);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserInfoManager.getUserInfo(app));
        // The header returns to the logged-out look without a resume, unlike after a login.
        assertEquals("登录/注册", text(home, R.id.tv_username));
        assertEquals(View.GONE, home.findViewById(R.id.tv_login_out).getVisibility());
    }

    @Test
    public void userInfoScreenShowsTheStoredUser() throws Exception {
        logIn(open(LoginActivity.class, new Intent(app, LoginActivity.class)), "13800000017");
        HomePageActivity home = mineTab().get();
        home.findViewById(R.id.civ_avatar).performClick();
        UserInfoActivity info = openNext(home, UserInfoActivity.class);
        UserBean user = UserInfoManager.getUserInfo(app);
        assertEquals("个人资料", text(info, R.id.topBarCenterTitle));
        assertEquals(user.name, text(info, R.id.tv_name));
        // The phone comes from the login, while the name is compared with the stored user because
        // the server chooses it.
        assertEquals("13800000017", text(info, R.id.tv_phone));
    }

    @Test
    public void twoQuickTapsOnTheLoginTitleOpenTheSwitcherWhichChangesTheBaseUrl() throws Exception {
        // A release build has to hide the title, so the switcher cannot be reached there.
        System.setProperty(AppConfig.RELEASE_BUILD_PROPERTY, "true");
        AppConfig.applyFlags();
        try {
            LoginActivity release = open(LoginActivity.class, new Intent(app, LoginActivity.class));
            assertEquals("no switcher in a release build", View.GONE, release.findViewById(R.id.topBarCenterTitle).getVisibility());
        } finally {
            // The flag is cleared in finally, so a failed assertion cannot leave the release
            // setting on for the rest of the test.
            System.clearProperty(AppConfig.RELEASE_BUILD_PROPERTY);
            AppConfig.applyFlags();
        }
        String testServer = server.baseUrl();
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        TextView title = login.findViewById(R.id.topBarCenterTitle);
        assertEquals("测试包 - 测试环境", title.getText().toString());
        assertTrue(AppConfig.loginUrl.startsWith(testServer));
        title.performClick();
        Thread.sleep(2100);     // the title reads the wall clock
        // The second tap comes too late to pair with the first, so it starts a new pair that the
        // third tap completes.
        title.performClick();
        Host.idle(100);
        assertNull("taps 2.1 s apart", login.getFragmentManager().findFragmentByTag("BaseUrlDialog"));
        title.performClick();
        Host.idle(100);
        DialogFragment switcher = (DialogFragment) login.getFragmentManager().findFragmentByTag("BaseUrlDialog");
        assertNotNull(switcher);
        try {
            // Choosing the release server and committing saves the choice, rewrites the AppConfig
            // URLs and finishes the login screen.
            switcher.getDialog().findViewById(R.id.check_product_url).performClick();
            switcher.getDialog().findViewById(R.id.btn_commit).performClick();
            assertEquals("更改为正式环境，请重新登陆App", ShadowToast.getTextOfLatestToast());
            assertTrue(AppConfig.loginUrl.startsWith(AppConfig.RELEASE_BASE_URL));
            assertTrue(AppConfig.verCodeUrl.startsWith(AppConfig.RELEASE_BASE_URL));
            assertTrue(app.getSharedPreferences("url_switcher_data", 0).getBoolean("BASE_URL_TAG", false));
            assertTrue(login.isFinishing());
        } finally {
            // Restores the test server even if an assertion above failed; the last check confirms
            // the URLs point at it again.
            AppConfig.setReleaseServer(false);
        }
        assertTrue(AppConfig.loginUrl.startsWith(testServer));
    }
}
