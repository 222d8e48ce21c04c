/*
 * Robolectric tests that drive the app's bridge web screens the way a page and a user would. Each
 * page is started through Host, its engine view is reached through the wrapper's getView, and the
 * shadow WebView's clients are called directly to stand for page events such as titles, load
 * errors and file inputs. send plays the page script: it posts a JSON message into the bridge's
 * "android" JavaScript interface and decodes the reply that the bridge evaluates back into the
 * page. The tests check loaded URLs, bar styling, started intents, dialogs and toasts after each
 * event.
 */
package com.peltebex.weddingheadlines;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.peltebex.haloutil.screen.StatusBarUtil;
import com.peltebex.weddingheadlines.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.login.LoginActivity;
import com.peltebex.weddingheadlines.baserooter.login.LoginQuickAliActivity;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewBaseFragment;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewFragment;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewHallActivity;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewNavigationBarActivity;
import com.peltebex.weddingheadlines.baserooter.webview.HaloBaseBridgeTenCentWebViewActivity;
import com.peltebex.weddingheadlines.baserooter.webview.HaloBasePayWebView;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;
import com.peltebex.weddingheadlines.manager.AddressCookie;
import com.peltebex.weddingheadlines.manager.BannerManager;
import com.peltebex.weddingheadlines.usercenter.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import library.bean.BannerItem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-25: the bridge web pages and the page's actions through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Robolectric's application, used as the context for intents, system services, strings and the
     * package manager in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // Runs before every test, so each one starts from the state Host sets up and then has
        // consent given, rather than from whatever the previous test left.
        Host.newProcess();
        Host.consented();
    }

    /** A banner link opened from home, the way the banner's click opens it. */
    private BridgeWebViewActivity openBanner() throws Exception {
        // The banner is opened through BannerManager, as a tap would, so the intent the page
        // receives is the one the app builds.
        HomePageActivity home = Host.start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        BannerItem item = new BannerItem("link", "https://m.wedding.example/event.html");
        item.title = "婚礼季活动";
        BannerManager.openBannerItem(item, home);
        // The intent recorded by Host.nextStarted is started as BridgeWebViewActivity, so this
        // helper relies on a link banner leading to that screen.
        return Host.start(BridgeWebViewActivity.class, Host.nextStarted(home));
    }

    /** The engine's view under the X5 wrapper (the system WebView while no X5 core is installed). */
    private static WebView engine(HaloBaseBridgeTenCentWebViewActivity page) {
        // The cast relies on the wrapper's view being a platform WebView, which the shadowOf calls
        // in these tests need.
        return (WebView) page.webView.getView();
    }

    /**
     * Does the page's part: posts {action, data} to the handler commonActionV2 through the JS
     * interface the page script uses, and returns the answer the bridge sent back, or null.
     */
    private static JSONObject send(WebView engine, String action, String data) throws Exception {
        // Reports a finished load first, and only then records the last script. That way any
        // script run on page finish is not mistaken for the bridge's reply.
        shadowOf(engine).getWebViewClient().onPageFinished(engine, engine.getUrl());
        String before = shadowOf(engine).getLastEvaluatedJavascript();
        // The data field is a JSON string, not an object: ("halo_ui_topbar",
        // "{\"visible\":\"0\"}") becomes data
        // "{\"action\":\"halo_ui_topbar\",\"data\":\"{\\\"visible\\\":\\\"0\\\"}\"}". A null
        // action sends the bare string "null".
        String message = new JSONObject().put("handlerName", "commonActionV2").put("callbackId", "cb_1")
                .put("data", action == null ? "null" : new JSONObject().put("action", action).put("data", data).toString())
                .toString();
        // The interface's class is not known here, so its public send(String) is found and called
        // by reflection.
        Object bridge = shadowOf(engine).getJavascriptInterface("android");
        bridge.getClass().getMethod("send", String.class).invoke(bridge, message);
        // Lets the work the bridge posted run before its reply is looked for.
        Host.idle(100);
        String script = shadowOf(engine).getLastEvaluatedJavascript();
        // No new script, or a script that is not the bridge's dispatch call, counts as no answer
        // and gives null.
        if (script.equals(before) || !script.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) {
            return null;
        }
        // The call's argument is a JavaScript string literal. Wrapping it in brackets and reading
        // it as a one-element JSONArray unquotes it, and the result is the reply object.
        String quoted = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        JSONObject response = new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
        // The reply must name the callback id sent above. Its responseData is itself a JSON string
        // and is parsed once more.
        assertEquals("cb_1", response.getString("responseId"));
        return new JSONObject(response.getString("responseData"));
    }

    @Test
    public void bannerLinkOpensThePageWithItsTitleAndBackWalksThePageHistory() throws Exception {
        BridgeWebViewActivity page = openBanner();
        WebView engine = engine(page);
        // The banner URL is loaded with "?from=app" added.
        assertEquals("https://m.wedding.example/event.html?from=app", shadowOf(engine).getLastLoadedUrl());
        assertTrue(engine.getSettings().getUserAgentString().endsWith("; haloquickWedding|Android"));
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, "活动详情");
        assertEquals("活动详情", page.topBarCenterTitle.getText().toString());
        // An empty page title makes the bar fall back to the banner item's title.
        shadowOf(engine).getWebChromeClient().onReceivedTitle(engine, "");
        assertEquals("婚礼季活动", page.topBarCenterTitle.getText().toString());

        // While the engine has history, back calls goBack once and the screen stays open.
        shadowOf(engine).setCanGoBack(true);
        page.topBarBack.performClick();
        assertEquals(1, shadowOf(engine).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(engine).setCanGoBack(false);
        // Advances the looper clock by a second before the second tap, which finishes the screen
        // once there is no history.
        Host.idle(1000);
        page.topBarBack.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlinePageShowsNoNetworkAndATapLoadsItOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the page only shows the title and a toast: the web view is hidden
        // and no URL is loaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, HaloBaseBridgeTenCentWebViewActivity.class)
                .putExtra("web_site", "https://m.wedding.example/term.html").putExtra("website_title", "用户协议");
        HaloBaseBridgeTenCentWebViewActivity page = Host.start(HaloBaseBridgeTenCentWebViewActivity.class, intent);
        assertEquals("用户协议", page.topBarCenterTitle.getText().toString());
        assertEquals(app.getString(R.string.no_network_please_check), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page.webView.getVisibility());
        assertNull(shadowOf(engine(page)).getLastLoadedUrl());

        // Restores the network info saved above, so the later tap finds a connection.
        shadowOf(cm).setActiveNetworkInfo(online);
        Host.idle(1000);
        // The no-network view is taken to be the last child of the state layout.
        View noNetwork = page.stateLayout.getChildAt(page.stateLayout.getChildCount() - 1);
        // The tap shows the web view again and loads the intent's web_site URL.
        noNetwork.performClick();
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals("https://m.wedding.example/term.html", shadowOf(engine(page)).getLastLoadedUrl());
    }

    @Test
    public void fileInputOpensTheImageChooserAndHandsThePickToThePage() throws Exception {
        BridgeWebViewActivity page = openBanner();
        WebView engine = engine(page);
        // A one-slot holder, because the lambda can only capture an effectively final variable.
        final Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // Returning true means the page keeps the callback and waits for the chooser's result.
        assertTrue(shadowOf(engine).getWebChromeClient().onShowFileChooser(engine, callback, null));
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // A successful result's data URI reaches the page as a one-element array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked[0]);
    }

    @Test
    public void loginAgreementAndHallPagesStyleTheirBars() throws Exception {
        LoginActivity login = Host.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The agreement link opens the terms URL on the navigation-bar screen, which adds a status
        // bar view and sets the light status bar flag.
        login.findViewById(R.id.tv_agreement).performClick();
        Intent next = Host.nextStarted(login);
        BridgeWebViewNavigationBarActivity terms = Host.start(BridgeWebViewNavigationBarActivity.class, next);
        assertEquals("https://m.wedding.example/term.html", shadowOf(engine(terms)).getLastLoadedUrl());
        assertTrue(terms.statusBarView != null);
        assertTrue((terms.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        // The same intent is sent to the hall screen with has_action_bar 0. That screen adds no
        // status bar view, hides the title frame and leaves the light flag clear.
        BridgeWebViewHallActivity hall = Host.start(BridgeWebViewHallActivity.class,
                new Intent(next).setClass(app, BridgeWebViewHallActivity.class).putExtra("has_action_bar", 0));
        assertNull(hall.statusBarView);
        assertEquals(View.GONE, hall.titleFrame.getVisibility());
        assertEquals(0, hall.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The embeddable page: no caller in the app hosts it, so a plain share-capable screen does. */
    public static class FragmentHost extends HaloBaseShareActivity {
        /**
         * Gives the container the id R.id.main. commitNow adds the fragment before initBundle
         * returns, so the test can read it at index 0.
         */
        @Override
        public void initBundle(Bundle bundle) {
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.main);
            setContentView(root);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main, BridgeWebViewFragment.newInstance("https://m.wedding.example/hall.html", "大厅")).commitNow();
        }
    }

    @Test
    public void embeddedPageLoadsItsArgumentsAnswersThePageAndReturnsChosenFiles() throws Exception {
        FragmentHost host = Host.start(FragmentHost.class, new Intent(app, FragmentHost.class));
        BridgeWebViewFragment fragment = (BridgeWebViewFragment) host.getSupportFragmentManager().getFragments().get(0);
        WebView engine = (WebView) fragment.webView.getView();
        assertEquals("https://m.wedding.example/hall.html", shadowOf(engine).getLastLoadedUrl());
        // The embedded page loads its URL argument and keeps its own title frame hidden.
        assertEquals(View.GONE, fragment.titleFrame.getVisibility());
        assertTrue(send(engine, "halo_ui_statusbar", "{\"get_height\":\"1\"}").has("get_height"));
        // A message whose data is "null" gets no reply.
        assertNull(send(engine, null, null));

        final Uri[][] picked = new Uri[1][];
        shadowOf(engine).getWebChromeClient().onShowFileChooser(engine, value -> picked[0] = value, null);
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        // A cancelled chooser still answers the page, with an empty array rather than null.
        shadowOf(host).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[0], picked[0]);

        // The static start opens the full-screen bridge activity, which loads the same URL.
        BridgeWebViewBaseFragment.start(host, "https://m.wedding.example/hall.html", "大厅");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(HaloBaseBridgeTenCentWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.wedding.example/hall.html", shadowOf(engine(Host.start(HaloBaseBridgeTenCentWebViewActivity.class, page))).getLastLoadedUrl());
    }

    @Test
    public void payPageSendsAlipayLinksToAlipayAndShowsNoNetworkOnALoadError() throws Exception {
        Intent intent = new Intent(app, HaloBasePayWebView.class).putExtra("web_site", "https://m.wedding.example/pay.html");
        HaloBasePayWebView page = Host.start(HaloBasePayWebView.class, intent);
        WebView engine = engine(page);
        android.webkit.WebViewClient client = shadowOf(engine).getWebViewClient();
        // A link on the same site is handled in place: the view loads it and the method returns
        // true.
        assertTrue(client.shouldOverrideUrlLoading(engine, "https://m.wedding.example/pay2.html"));
        assertEquals("https://m.wedding.example/pay2.html", shadowOf(engine).getLastLoadedUrl());
        // A link to the payment app's download host starts a market intent for the payment app's
        // package instead.
        client.shouldOverrideUrlLoading(engine, "https://t.alipayobjects.com/download");
        assertEquals("market://details?id=com.eg.android.AlipayGphone", shadowOf(page).getNextStartedActivity().getDataString());

        // Error code -2 with a disconnected description leads to the no-network toast and hides
        // the web view.
        client.onReceivedError(engine, -2, "net::ERR_INTERNET_DISCONNECTED", "https://m.wedding.example/pay2.html");
        assertEquals(app.getString(R.string.no_network_please_check), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page.webView.getVisibility());
    }

    @Test
    public void pageActionsChangeTheScreenAndAnswerThePage() throws Exception {
        // A saved login and a saved region code give get_token_region its values, token "tok-7"
        // and region_code "310000".
        UserSession.saveLogin(app, new Gson().fromJson("{\"data\":{\"token\":\"tok-7\",\"user\":{\"id\":\"7\"}}}", UserLoginBean.class));
        AddressCookie.putSavedValue(AddressCookie.KEY_HL_AD_CODE, "310000");
        BridgeWebViewActivity page = openBanner();
        WebView engine = engine(page);

        // The topbar action only shows or hides the title frame and sends no reply.
        assertNull(send(engine, "halo_ui_topbar", "{\"visible\":\"0\"}"));
        assertEquals(View.GONE, page.titleFrame.getVisibility());
        send(engine, "halo_ui_topbar", "{\"visible\":\"1\"}");
        assertEquals(View.VISIBLE, page.titleFrame.getVisibility());

        JSONObject height = send(engine, "halo_ui_statusbar", "{\"get_height\":\"1\",\"text_color\":\"black\"}");
        // The get_height value is a JSON string whose height equals StatusBarUtil's height for
        // this activity. text_color black sets the light status bar flag, and white clears it.
        assertEquals(String.valueOf(StatusBarUtil.getStatusBarHeight(page)), new JSONObject(height.getString("get_height")).getString("height"));
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertNull(send(engine, "halo_ui_statusbar", "{\"text_color\":\"white\"}"));
        assertEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        JSONObject session = new JSONObject(send(engine, "halo_fun_page", "{\"get_token_region\":\"1\"}").getString("get_token_region"));
        assertEquals("tok-7", session.getString("token"));
        assertEquals("310000", session.getString("region_code"));

        send(engine, "halo_fun_page", "{\"goto_page\":\"halo_page_setting\"}");
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // LoginRedirector is a shared singleton, so its login state is reset around the login
        // redirect.
        LoginRedirector.getInstance().resetLoginState();
        send(engine, "halo_fun_page", "{\"goto_page\":\"halo_page_login\"}");
        assertEquals(LoginQuickAliActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        LoginRedirector.getInstance().resetLoginState();

        // close_page finishes the screen.
        send(engine, "halo_fun_page", "{\"close_page\":\"1\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareActionGoesStraightToTheNamedAppOrElseOpensTheSheet() throws Exception {
        // Installing this package lets a share that names its type go straight to that app.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        BridgeWebViewActivity page = openBanner();
        WebView engine = engine(page);
        // Left unclosed on purpose: each call adds either a type and "}" or just "}".
        String share = "{\"h5_url\":\"https://m.wedding.example/s.html\",\"h5_title\":\"喜帖\"";

        // With a type, the share is started from the application with the package set and the URL
        // in EXTRA_TEXT, and no dialog appears.
        assertNull(send(engine, "halo_fun_share", share + ",\"type\":\"weixin_circle\"}"));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://m.wedding.example/s.html"));
        assertNull(ShadowDialog.getLatestDialog());

        // Without a type, a share sheet dialog holding rv_main is shown instead.
        send(engine, "halo_fun_share", share + "}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rv_main) != null);
    }

    @Test
    public void emptyOrUnknownMessagesAreIgnoredWithoutAnAnswer() throws Exception {
        BridgeWebViewActivity page = openBanner();
        WebView engine = engine(page);
        // Neither a null action nor an unknown action answers the page, closes it or changes the
        // title frame.
        assertNull(send(engine, null, null));
        assertNull(send(engine, "halo_fun_unknown", "{\"get_height\":\"1\"}"));
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.titleFrame.getVisibility());
    }
}
