/*
 * Robolectric tests that drive the app's share sheet, photo viewer saving, push-notification
 * opening and crash reporting. Before each test, newProcess runs Host.newProcess, sends uncaught
 * exceptions into handedOn, swaps the CrashHandler singleton for a fresh instance by reflection,
 * clears the crash URL property and sets the splash state. Gallery is registered under the media
 * store authority, so saved images land in its row list. The helpers install packages by name,
 * build share data, lay out the sheet's list so its rows exist, and bind the download service
 * before the photo viewer is opened. Each test then reads the results from started intents,
 * toasts, the clipboard, preferences or Host's server.
 */
package com.peltebex.weddingheadlines;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.peltebex.hlcrash.CrashHandler;
import com.peltebex.weddingheadlines.baserooter.bean.ShareData;
import com.peltebex.weddingheadlines.baserooter.dialog.ShareOptionsDialog;
import com.peltebex.weddingheadlines.baserooter.permission.PermissionSettingsDialog;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingheadlines.baserooter.webview.ShareBridgeWebViewActivity;
import com.peltebex.weddingheadlines.homepage.HomePageActivity;
import com.peltebex.weddingheadlines.manager.CrashReporter;
import com.peltebex.weddingheadlines.splash.SplashActivity;
import com.peltebex.weddingheadlines.utils.WeChatShareUtils;
import com.peltebex.weddingheadlines.utils.bean.BaseShareForWardBean;
import com.peltebex.weddingheadlines.view.HLPhotoViewActivity;
import com.squareup.picasso.PicassoProvider;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.UserPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-30: the share sheet, the photo viewer and its save, push, the crash report, permission dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ShareSavePushCrashTest {

    /**
     * The Robolectric application. Package manager, clipboard, activity manager and preference
     * lookups all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects exceptions that reach the default handler. The crash test expects exactly one,
     * which shows CrashHandler passed the crash on after saving it.
     */
    private final List<Throwable> handedOn = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        // Runs before the handler and singleton are replaced below, so those replacements are what
        // each test sees.
        Host.newProcess();
        // A new process: the platform's last-resort handler, and a crash handler not yet set up.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        // CrashHandler keeps its singleton in the static field INSTANCE. Writing a newly
        // constructed object there means no config or init from an earlier test carries over.
        Field instance = CrashHandler.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The constructor is reached through getDeclaredConstructor and setAccessible, so it need
        // not be public.
        Constructor<CrashHandler> constructor = CrashHandler.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        instance.set(null, constructor.newInstance());
        // Left unset unless a test wants it. The webhook test sets it and clears it again in its
        // finally block.
        System.clearProperty("halo.crash.url");
        Host.consented();
        // The app was started through its splash screen, as in a running app.
        SplashActivity.splashInitState = "isSplashInit";
    }

    /** The system gallery's part: rows as inserted, found by the column the selection names; images written to memory. */
    public static class Gallery extends ContentProvider {
        /**
         * Row index i holds the row whose id is i + 1, because insert appends first and then uses
         * the new size as the id.
         */
        final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // For example, the first insert gives size 1 and returns the Uri with id 1 appended;
            // query reports that same row as id 1.
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            // Registers an in-memory output stream for the new row, so opening an output stream on
            // the returned Uri succeeds. The written bytes are kept nowhere.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(row, java.io.ByteArrayOutputStream::new);
            return row;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor found = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < rows.size(); i++) {
                // The column is the selection's first space-separated word. "title = ?" matches on
                // column title, but "title=?" is used whole and matches nothing. args must hold at
                // least one value.
                if (args[0].equals(rows.get(i).getAsString(selection.split(" ")[0]))) {
                    // Ids are index + 1, matching the ids that insert hands out.
                    found.addRow(new Object[]{i + 1});
                }
            }
            return found;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed; zero rows are reported as affected.
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void install(String packageName) {
        // A PackageInfo with only a name is enough for the package manager to report that package
        // as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static ShareData shareData() {
        ShareData data = new ShareData();
        // The same URL the clipboard assertion expects. In the second test the page opens at a
        // different URL, so the copy action takes its text from the share data.
        data.h5_url = "https://m.wedding.example/article/12.html";
        data.h5_title = "婚礼流程";
        data.h5_desc = "从订婚到婚宴";
        return data;
    }

    /** The sheet's options, laid out as on screen. */
    private static RecyclerView options(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.rv_main);
        // The list is measured at an exact width of 1080 and up to 600 high, then laid out, so
        // RecyclerView creates its child views. Without this, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 600);
        return list;
    }

    private static String name(RecyclerView list, int i) {
        // i is the position of a laid-out child, so it reads the label of the i-th option on
        // screen.
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void shareButtonOpensTheSheetAndWeChatFriendReachesWeChat() throws Exception {
        // With this package installed, the sheet shows exactly two options, and the second sends
        // ACTION_SEND to this package.
        install("com.tencent.mm");
        Intent intent = new Intent(app, ShareBridgeWebViewActivity.class).putExtra("web_site", "https://m.wedding.example/article/12.html")
                .putExtra("website_title", "婚礼流程").putExtra("shareData", shareData());
        ShareBridgeWebViewActivity page = Host.start(ShareBridgeWebViewActivity.class, intent);
        // The top bar's right image opens the sheet, which then becomes ShadowDialog's latest
        // dialog.
        page.topBarRightImage.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = options(sheet);
        assertEquals(2, list.getChildCount());
        assertEquals("朋友圈", name(list, 0));
        assertEquals("微信好友", name(list, 1));

        // Clicking the second option both starts the send intent and dismisses the sheet, as the
        // last assertion checks.
        list.getChildAt(1).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://m.wedding.example/article/12.html"));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void sheetRoutesEachTypeAndReportsAMissingApp() throws Exception {
        // Only this package is installed. The first option in the loop below therefore reports an
        // error, and the second starts this package.
        install("com.alibaba.android.rimet");
        ShareBridgeWebViewActivity page = Host.start(ShareBridgeWebViewActivity.class,
                new Intent(app, ShareBridgeWebViewActivity.class).putExtra("web_site", "https://m.wedding.example/a.html"));
        final List<String> results = new ArrayList<>();
        // Swaps in a listener that records each result and error with its media type. Starts and
        // cancels are ignored.
        page.shareListener = new UMShareListener() {
            public void onStart(SHARE_MEDIA p) {
            }

            public void onResult(SHARE_MEDIA p) {
                results.add("ok " + p);
            }

            public void onError(SHARE_MEDIA p, Throwable t) {
                results.add("error " + p);
            }

            public void onCancel(SHARE_MEDIA p) {
            }
        };
        // Each pass opens a new sheet and clicks option i. Pass 0 yields an error result, pass 1
        // an ok result plus an activity start, and pass 2 copies the link with no listener result
        // and no start.
        for (int i = 0; i < 3; i++) {
            // Four type codes are passed, but only three options are shown, as the next assertion
            // checks.
            page.showShareDialog(shareData(), 1, 3, 4, 5);
            RecyclerView list = options(ShadowDialog.getLatestDialog());
            assertEquals(Arrays.asList("微信好友", "钉钉", "复制链接"), Arrays.asList(name(list, 0), name(list, 1), name(list, 2)));
            Host.idle(600);
            list.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList("error WEIXIN", "ok DINGTALK"), results);
        assertEquals("com.alibaba.android.rimet", shadowOf(app).getNextStartedActivity().getPackage());
        // Exactly one activity was started across the three clicks.
        assertNull(shadowOf(app).getNextStartedActivity());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.wedding.example/article/12.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        final List<String> picked = new ArrayList<>();
        // A dynamic Proxy records the name of each listener method called, so no listener class
        // has to be written.
        ShareOptionsDialog optionsDialog = new ShareOptionsDialog(page, "分享", R.layout.dialog_share_options,
                (ShareOptionsDialog.ShareOptionListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{ShareOptionsDialog.ShareOptionListener.class}, (proxy, method, args) -> picked.add(method.getName())));
        optionsDialog.showDialog(-1, true, false, 0, true, Gravity.BOTTOM, true);
        Dialog shown = optionsDialog.dialog;
        // Three option clicks and then cancel. Cancel adds no name, and afterwards the dialog is
        // no longer showing.
        for (int id : new int[]{R.id.share_wei_chat, R.id.share_wei_friends, R.id.share_qq_circle, R.id.tv_cancel}) {
            optionsDialog.contentView.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("onWeiChatClick", "onWeiFriendsClick", "onQqCircleClick"), picked);
        assertFalse(shown.isShowing());

        // After detaching with a null listener, showDialog builds a new dialog, which is read back
        // from the dialog field.
        optionsDialog.detachAndSetDismissListener(null);
        optionsDialog.showDialog(-1, true, false, 0, true, Gravity.BOTTOM, true);
        Dialog again = optionsDialog.dialog;
        assertTrue(again.isShowing());
        // A touch with ACTION_OUTSIDE cancels the reshown dialog.
        again.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse("a touch outside cancels it", again.isShowing());
    }

    /** The platform's part: the download service runs and answers the app's bind. */
    private void runDownloadService() {
        // Creates the download library's separate-process service and registers its binder for
        // that component name, so the app's bindService gets the binder directly. PicassoProvider
        // is set up as well, so image loading has a context.
        Class<? extends Service> type = FileDownloadService.SeparateProcessService.class;
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(new Intent(app, type)));
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private HLPhotoViewActivity openPhotos() throws Exception {
        runDownloadService();
        HomePageActivity home = Host.start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        String images = Host.server().baseUrl() + "/images/";
        // Three images from Host's server, opened at index 1. The counter therefore starts at 2/3.
        HLPhotoViewActivity.start(home, Arrays.asList(images + "a1.png", images + "b2.png", images + "c3.png"), 1, true);
        // Host.nextStarted(home) returns the intent that HLPhotoViewActivity.start launched, and
        // that activity is then started from it.
        return Host.start(HLPhotoViewActivity.class, Host.nextStarted(home));
    }

    @Test
    public void photoViewerPagesCountsSavesAndClosesOnATap() throws Exception {
        // Both storage permissions are granted up front, so the save runs without a permission
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        HLPhotoViewActivity photos = openPhotos();
        TextView count = photos.findViewById(R.id.tv_count);
        // The counter is position + 1 over the list size: index 1 of 3 reads 2/3, and
        // setCurrentItem(2) reads 3/3.
        assertEquals("2/3", count.getText().toString());
        ViewPager pager = photos.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());

        photos.findViewById(R.id.iv_download).performClick();
        // Waits until any toast appears, then checks that it is the success text.
        Host.until("the save", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Sharing the saved picture, twice, uses its gallery copy.
        BaseShareForWardBean bean = new BaseShareForWardBean();
        // The same URL as the picture just saved.
        bean.images_real = Collections.singletonList(Host.server().baseUrl() + "/images/c3.png");
        final List<String> calls = new ArrayList<>();
        WeChatShareUtils.ShareCallback callback = (WeChatShareUtils.ShareCallback) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WeChatShareUtils.ShareCallback.class}, (proxy, method, args) -> calls.add(method.getName()));
        // The share runs twice, yet the gallery ends with one row. Each share reuses the row found
        // by query instead of inserting a new one.
        for (int i = 1; i <= 2; i++) {
            WeChatShareUtils.downloadAndShare(photos, bean, callback, false);
            // A final copy of i for the lambda, which waits until onFinish has been called i
            // times.
            final int shares = i;
            Host.until("the share", () -> Collections.frequency(calls, "onFinish") == shares);
        }
        assertFalse(calls.contains("onFailure"));
        assertEquals(1, gallery.rows.size());

        // Pages are found by a tag equal to their position, so tag 2 is the third page.
        View image = pager.findViewWithTag(2).findViewById(R.id.iv_loading_big_image);
        Host.until("the picture", () -> ((android.widget.ImageView) image).getDrawable() != null);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap. The 500 ms of idle time then
        // lets delayed tap handling run and finish the activity.
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        Host.idle(500);
        assertTrue(photos.isFinishing());
    }

    @Test
    public void deniedStorageAsksAgainAndCancelFailsTheSave() throws Exception {
        // No storage permission is granted and a rationale is requested. The save click therefore
        // shows an AlertDialog whose positive button is labelled permission_resume.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        HLPhotoViewActivity photos = openPhotos();
        photos.findViewById(R.id.iv_download).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_resume), again.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button ends the save with the failure toast.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.until("the failure", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));

        photos.findViewById(R.id.iv_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(BridgeActivity.class.getName(), Host.nextStarted(photos).getComponent().getClassName());

        // The permanent-denial dialog's positive button opens the app's details settings, with the
        // package name as the data Uri's scheme-specific part.
        PermissionSettingsDialog.showPermanentDenialDialog(photos, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = Host.nextStarted(photos);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    private Intent notificationOpened(String type, String value) {
        // value is placed into the JSON extra without escaping, so it must contain no double
        // quotes or backslashes.
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"" + type + "\",\"value\":\"" + value + "\"}");
    }

    @Test
    public void pushInTheBackgroundIsStoredAndHomeOpensIt() throws Exception {
        // The manifest declares a receiver for the message action and a service for the user
        // action.
        assertFalse(app.getPackageManager().queryBroadcastReceivers(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage(app.getPackageName()), 0).isEmpty());
        assertTrue(app.getPackageManager().queryIntentServices(new Intent("cn.jiguang.user.service.action")
                .setPackage(app.getPackageName()), 0).size() > 0);
        // The app's only process is marked cached, so the notification is handled as if the app
        // were in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // In the background, the notification starts the launch intent and stores the push type in
        // preferences.
        app.sendBroadcast(notificationOpened("link", "https://m.wedding.example/push.html"));
        Host.idle(100);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launch.getComponent());
        assertEquals("link", UserPreferenceUtil.getInstance().getString(app, "jpush_type"));

        // Starting home consumes the stored push. It opens the link with ?from=app appended and
        // clears the stored type.
        HomePageActivity home = Host.start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        Intent item = Host.nextStarted(home);
        assertEquals(BridgeWebViewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("https://m.wedding.example/push.html?from=app", item.getStringExtra("web_site"));
        assertTrue(android.text.TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(app, "jpush_type")));
    }

    @Test
    public void pushWithTheAppInFrontOpensTheItemStraightAway() throws Exception {
        // The top task's activity is HomePageActivity, so the notification opens the item directly
        // and leaves no stored type behind.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomePageActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        app.sendBroadcast(notificationOpened("link", "https://m.wedding.example/push.html"));
        Host.idle(100);
        Intent item = shadowOf(app).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("https://m.wedding.example/push.html?from=app", item.getStringExtra("web_site"));
        assertTrue(android.text.TextUtils.isEmpty(UserPreferenceUtil.getInstance().getString(app, "jpush_type")));
    }

    private String savedCrash() {
        // Crash text is kept in preferences file errorInfo under key data. An empty string means
        // nothing is saved.
        return app.getSharedPreferences("errorInfo", Context.MODE_PRIVATE).getString("data", "");
    }

    private void crash() throws InterruptedException {
        // The exception is thrown on a separate thread so it reaches the default uncaught handler,
        // and join waits until handling is done.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
    }

    @Test
    public void crashAfterLoginIsSavedAndHandedOnThenTheNextStartPostsAndClearsIt() throws Exception {
        // Sets the crash report's user first. After that, the crash is both saved and handed on.
        CrashReporter.updateCrashReportUser(app);
        crash();
        assertEquals(1, handedOn.size());
        assertTrue(savedCrash().contains("应用包名：com.peltebex.weddingheadlines"));
        // The report count is taken before the start, so the new report is found by index before.
        int before = Host.server().crashReports().size();

        // Starting home uploads the saved crash and afterwards clears the saved text.
        Host.start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        Host.until("the report", () -> Host.server().crashReports().size() > before);
        assertTrue(Host.server().crashReports().get(before).contains("应用包名：com.peltebex.weddingheadlines"));
        Host.until("the cleared report", () -> savedCrash().isEmpty());
    }

    @Test
    public void crashReportRefusedByTheWebhookIsKeptForTheNextTry() throws Exception {
        // Points uploads at a path that Host's server refuses.
        System.setProperty("halo.crash.url", Host.server().baseUrl() + "/api/crash/unknown");
        try {
            Host.consented();
            // Re-inits with a builder taken from the current config plus extra text, which then
            // appears in the saved crash.
            CrashHandler.getInstance().init(app, CrashHandler.getInstance().getConfig().getBuilder().setExtra(new StringBuffer("草稿箱 3 条")).build());
            crash();
            String saved = savedCrash();
            assertTrue("the caller's extra text", saved.contains("草稿箱 3 条"));
            int before = Host.server().crashReports().size();
            // The upload is refused: the server's count stays the same and the saved text is kept
            // unchanged.
            CrashHandler.getInstance().uploadSavedCrashInfo();
            assertEquals(before, Host.server().crashReports().size());
            assertEquals(saved, savedCrash());
        } finally {
            System.clearProperty("halo.crash.url");
            // Called after the property is cleared, so whatever it reads sees the cleared value.
            com.peltebex.weddingheadlines.baserooter.core.AppConfig.applyFlags();
        }
    }
}
