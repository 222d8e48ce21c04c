/*
 * Robolectric tests that put app screens, fragments, dialogs and view helpers into plain
 * FragmentActivity instances and check what they render, start or report back. Every test begins
 * from the state newProcess sets up. It then hosts a fragment through host, builds its own
 * RecyclerView with a MultiTypeAdapter, starts a screen from a bare caller, or constructs a view
 * directly. Where work is asynchronous it waits on Host before asserting on views, dialogs,
 * started intents or callback records. The upload test also fetches the stored file back from
 * Host.server() and compares bytes, using UploadAnswer and readAll.
 */
package com.peltebex.weddingheadlines;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.weddingheadlines.baserooter.BaseListFragment;
import com.peltebex.weddingheadlines.baserooter.bean.ImageVideoItem;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.login.view.LoginVideoView;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonDailyScheduleItem;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonDetailData;
import com.peltebex.weddingheadlines.detail.dialog.HoneyMoonCasePlaceDetailDialog;
import com.peltebex.weddingheadlines.homepage.bean.HoneyMoonCateItem;
import com.peltebex.weddingheadlines.homepage.fragment.HomeFragment;
import com.peltebex.weddingheadlines.homepage.fragment.HoneyMoonFragment;
import com.peltebex.weddingheadlines.homepage.fragment.TypedListFragment;
import com.peltebex.weddingheadlines.honeymoon.HoneyMoonDailyBinder;
import com.peltebex.weddingheadlines.honeymoon.HoneyMoonDetailBinder;
import com.peltebex.weddingheadlines.rvrsample.CollectionListFragment;
import com.peltebex.weddingheadlines.rvrsample.RVRTestActivity;
import com.peltebex.weddingheadlines.utils.ImageUploader;
import com.peltebex.weddingheadlines.view.DotIndicator;
import com.peltebex.weddingheadlines.view.ExpandableTextHelper;
import com.peltebex.weddingheadlines.view.LCGridLayoutManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.dialog.DialogFactory;
import library.base.popwindow.CustomPopWindow;
import library.manager.CountDownView;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 31-33: the honeymoon parts, the screens nothing opens, the image upload and the view helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {

    /**
     * The Robolectric application, used here for string resources and for the cache directory the
     * upload test writes into.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Called before every test in this order, so the consent call applies to the process state the
     * reset has just produced.
     */
    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
        Host.consented();
    }

    /** A fragment no screen hosts, hosted the way any caller would: in a plain FragmentActivity. */
    private static FragmentActivity host(Fragment fragment) {
        // setup() drives the activity through create, start and resume, so the fragment below is
        // added to a resumed host.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The fragment transaction adds by container id, so the root needs one; generateViewId
        // gives an id that does not clash with resource ids.
        root.setId(View.generateViewId());
        activity.setContentView(root);
        // commitNow runs the transaction at once, so the fragment's view exists before host
        // returns; the idle that follows lets posted work and first loads run.
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        Host.idle(200);
        return activity;
    }

    @Test
    public void honeyMoonListShowsEachCategoryCoverWithItsChildren() throws Exception {
        // newInstance is typed as a plain Fragment; the cast exposes the item list and size that
        // the test reads.
        final BaseListFragment list = (BaseListFragment) HoneyMoonFragment.newInstance();
        FragmentActivity activity = host(list);
        // Nothing can be read until the categories have arrived; the expected count of four and
        // the .png cover describe the data the server sends.
        Host.until("the honeymoon categories", () -> list.getListSize() > 0);
        HoneyMoonCateItem first = (HoneyMoonCateItem) list.items.get(0);
        assertEquals(4, list.getListSize());
        assertTrue(first.cover.endsWith(".png"));
        Host.idle(300);
        // recycler_case is the horizontal case list in the first category's row, so its first
        // card's title must be the name of that category's first child.
        RecyclerView cases = activity.findViewById(R.id.recycler_case);
        TextView firstCase = cases.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(first.content.get(0).name, firstCase.getText().toString());
        // Scrolling 200 pixels sideways gives the progress bar a value other than its starting
        // one.
        cases.scrollBy(200, 0);
        Host.idle(50);
        // The total scrollable distance is the full range minus the visible extent.
        int distance = cases.computeHorizontalScrollRange() - cases.computeHorizontalScrollExtent();
        ProgressBar bar = ((View) cases.getParent()).findViewById(R.id.progressbar);
        // For example, with offset 200, width 300 and distance 500 the bar holds 100 × 500 / 800 =
        // 62.5, and the int cast truncates that to 62.
        assertEquals("the bar: (scrolled + width) / (distance + width)",
                (int) (100f * (cases.computeHorizontalScrollOffset() + cases.getWidth()) / (distance + cases.getWidth())), bar.getProgress());
    }

    @Test
    public void detailPlaceTapOpensThePlaceDialogAtThatPlace() throws Exception {
        // Every image path points at the server's /images/ folder, so the binders' image loads
        // resolve there.
        String images = Host.server().baseUrl() + "/images/";
        // Gson parses this single-quoted JSON because fromJson reads leniently; the three places
        // make index 1 the middle card of the dialog's gallery.
        HoneyMoonDetailData data = new Gson().fromJson("{'name':'巴厘岛6日','pre_person_price':'5999','tag':['海岛'],"
                + "'images':[{'path':'" + images + "a.png'},{'path':'" + images + "b.png'}],"
                + "'price':[{'date':'06-01','week_name':'周六','price':'5999'}],"
                + "'content':[{'id':1,'name':'乌布','cover':'" + images + "p1.png','content':'稻田'},"
                + "{'id':2,'name':'金巴兰','cover':'" + images + "p2.png','content':'海滩'},"
                + "{'id':3,'name':'库塔','cover':'" + images + "p3.png','content':'冲浪'}],"
                + "'days':[{'day_num':'1','title':'抵达','list':[{'name':'酒店','tag':['泳池'],'airport_distance':'30km',"
                + "'driving_time':'40分钟'}]}]}", HoneyMoonDetailData.class);
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Collects each dialog the listener opens, so the test can reach the one the tap created.
        final List<HoneyMoonCasePlaceDetailDialog> shown = new ArrayList<>();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The listener maps the tapped place to its index in data.content and passes the whole
        // list, so the dialog can offer every place but start at the tapped one.
        adapter.register(HoneyMoonDetailData.class, new HoneyMoonDetailBinder().setListener(place ->
                shown.add(com.peltebex.weddingheadlines.manager.DialogFactory.showHoneyMoonPlaceDetail(activity, data.content, data.content.indexOf(place)))));
        adapter.register(HoneyMoonDailyScheduleItem.class, new HoneyMoonDailyBinder());
        Items items = new Items();
        // The header item comes first and one item per day follows, matching the two registered
        // binders.
        items.add(data);
        items.addAll(data.days);
        adapter.setItems(items);
        RecyclerView page = new RecyclerView(activity);
        page.setLayoutManager(new LinearLayoutManager(activity));
        page.setAdapter(adapter);
        activity.setContentView(page);
        Host.idle(300);

        // recycler_hotel holds the place cards; the second card shows 02, its one-based position
        // padded to two digits.
        RecyclerView places = activity.findViewById(R.id.recycler_hotel);
        assertEquals("02", ((TextView) places.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        places.getChildAt(1).performClick();
        Host.idle(500);
        // The listener ran during the click, so the first recorded dialog belongs to place index
        // 1.
        HoneyMoonCasePlaceDetailDialog dialog = shown.get(0);
        assertTrue(dialog.dialog.isShowing());
        // Holding the first Dialog reference lets the test tell that the repeated show neither
        // replaced it nor hid it.
        android.app.Dialog first = dialog.dialog;
        assertEquals("a second show while it shows does nothing", null, dialog.show());
        assertTrue(first == dialog.dialog && first.isShowing());
        RecyclerView gallery = dialog.contentView.findViewById(R.id.rv_main);
        // Position 1 is the tapped place, whose content text is 海滩.
        View middle = gallery.getLayoutManager().findViewByPosition(1);
        assertEquals("海滩", ((TextView) middle.findViewById(R.id.tv_subtitle)).getText().toString());
        // Equal gaps on both sides mean the card is centred: a 200-wide card in a 300-wide gallery
        // has left 50 and 300 − 250 = 50 on the right.
        assertEquals("the tapped card sits centred", middle.getLeft(), gallery.getWidth() - middle.getRight());
        // The close icon must dismiss the dialog itself, not just hide its content.
        dialog.contentView.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void homeAndTypedListFragmentsWorkWhenHosted() throws Exception {
        final BaseListFragment home = (BaseListFragment) HomeFragment.newInstance();
        FragmentActivity activity = host(home);
        // The home list holds three banner items once they have loaded.
        Host.until("the home banners", () -> home.getListSize() == 3);
        View more = activity.findViewById(R.id.ll_more);
        // Position 2 is the last of the three; 1500 ms of idle time lets the smooth scroll finish
        // before the 更多 view is checked.
        home.recyclerView.smoothScrollToPosition(2);
        Host.idle(1500);
        assertEquals("the last page hides 更多", View.INVISIBLE, more.getVisibility());

        BaseListFragment typed = (BaseListFragment) TypedListFragment.newInstance();
        host(typed);
        // With refreshing off, the typed list loads nothing by itself, so its size stays zero.
        assertFalse("pull-to-refresh is off", typed.refreshLayout.autoRefresh());
        assertEquals(0, typed.getListSize());
    }

    @Test
    public void rvrSampleAndTestHtmlScreensStartFromTheirOwnEntries() throws Exception {
        // A bare caller: each screen's static start method is called on it, and Host.nextStarted
        // hands the intent it fired to Host.start.
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RVRTestActivity.start(caller);
        RVRTestActivity rvr = Host.start(RVRTestActivity.class, Host.nextStarted(caller));
        // The pager is the first row inside the screen's RecyclerView, holding five titled pages.
        ViewPager pages = (ViewPager) rvr.recyclerView.getChildAt(0);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("标题4", pages.getAdapter().getPageTitle(4));
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
        // finds the page-0 fragment.
        Fragment shown = rvr.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":0");
        assertTrue(shown instanceof CollectionListFragment && shown.isResumed());
        TextView state = shown.getView().findViewById(R.id.tv_message);
        // With no login, the collection page ends on the not_login message once its load finishes.
        Host.until("the logged-out state", () -> app.getString(R.string.not_login).equals(state.getText().toString()));
        // The height is read from the row's layout params, which the screen sets taller than the
        // list itself.
        int height = pages.getLayoutParams().height;
        assertTrue("the row is taller than the list", height > rvr.recyclerView.getHeight());
        rvr.reload();
        Host.idle(200);
        // The row is looked up again after the reload rather than reusing the old pager reference,
        // so a rebound row is checked too.
        assertEquals("a reload keeps it so", height, rvr.recyclerView.getChildAt(0).getLayoutParams().height);

        TestHtmlActivity.start(caller);
        TestHtmlActivity html = Host.start(TestHtmlActivity.class, Host.nextStarted(caller));
        WebView web = (WebView) ((ViewGroup) html.findViewById(R.id.fl_main)).getChildAt(0);
        // The first page loaded is a placeholder containing 加载中.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("加载中"));
        // 3100 ms is just past the 3 s delay after which the article replaces the placeholder.
        Host.idle(3100);
        assertTrue("the article is injected after 3 s", shadowOf(web).getLastLoadedUrl().contains("Quo"));
        html.findViewById(R.id.btn1).performClick();
        // btn1 starts TestHtmlActivity again; the shadow's next started intent shows which class
        // was named.
        assertEquals(TestHtmlActivity.class.getName(), shadowOf(html).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageUploadSendsTheLocalFileToTheQiniuHostSetting() throws Exception {
        // getAuthority yields the host and port of the server's base URL; setting the property
        // before the upload points the upload host at the test server.
        System.setProperty(AppConfig.QINIU_UP_HOST_PROPERTY, URI.create(Host.server().baseUrl()).getAuthority());
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 30 × 20 PNG is written so the width and height reported after upload can be
            // checked.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageVideoItem item = new ImageVideoItem();
        item.path = file.getPath();
        item.localMedia = new LocalMedia();
        // Both the item path and the LocalMedia real path name the same file.
        item.localMedia.setRealPath(file.getPath());
        final List<String> events = new ArrayList<>();
        // The upload runs asynchronously; the callback records each event in the order it arrives.
        ImageUploader.getInstance().uploadImages(app, "avatar", Collections.singletonList(item), new ImageUploader.UploadCallback() {
            public void onStart() {
                events.add("start");
            }

            public void onProgress(String count) {
                events.add("progress " + count);
            }

            public void onSuccess(List<String> images) {
                events.addAll(images);
            }

            public void onError() {
                events.add("error");
            }
        });
        // A successful single-image upload gives three events: start, one progress, and one string
        // per uploaded image.
        Host.until("the upload's end", () -> events.size() >= 3);
        assertEquals("start", events.get(0));
        // Progress reports how many images are done as a string, 1 for the only image here.
        assertEquals("progress 1", events.get(1));
        // The success string is JSON carrying the stored path, base URL and image size.
        UploadAnswer answer = new Gson().fromJson(events.get(2), UploadAnswer.class);
        assertEquals("30", answer.width);
        assertEquals("20", answer.height);
        // Fetching base_url + path and comparing it byte for byte with the local file shows the
        // stored copy is exactly what was sent.
        try (InputStream stored = new URL(answer.base_url + answer.path).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), readAll(stored));
        }
    }

    /**
     * Gson fills these fields by name from the success JSON; all are strings, so the size compares
     * as "30" and "20".
     */
    private static class UploadAnswer {
        String path, base_url, width, height;
    }

    /**
     * Reads the stream to its end into memory; read returns −1 at the end, which ends the loop,
     * and never 0 here because the buffer is not empty.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void viewHelpersDoTheirWorkAsCalled() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginVideoView video = new LoginVideoView(activity);
        // Given exact specs of 300 by 500, the video view must keep the exact height.
        video.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(500, video.getMeasuredHeight());

        TextView text = new TextView(activity);
        ExpandableTextHelper expandable = new ExpandableTextHelper(text, "婚礼当天的流程最好细化到每五分钟，并交给专人统筹。", 100, 2);
        expandable.showCollapsed();
        assertTrue(expandable.isExpanded());
        // The collapsed form ends with the 全文 link after an ellipsis; the expanded form ends with
        // 收起.
        assertTrue(text.getText().toString().endsWith("... 全文"));
        expandable.showExpanded();
        assertTrue(text.getText().toString().endsWith("    收起"));
        // With a one-line limit and a first line of just 好, the collapsed text is only the suffix.
        new ExpandableTextHelper(text, "好\n婚礼\n流程\n细节", 100, 1).showCollapsed();
        assertEquals("a first line under 4 characters", "... 全文", text.getText().toString());

        android.widget.LinearLayout dots = new android.widget.LinearLayout(activity);
        // The two ColorDrawables exist only to tell the on dot from the off dots by identity.
        android.graphics.drawable.ColorDrawable on = new android.graphics.drawable.ColorDrawable(1);
        DotIndicator indicator = new DotIndicator(activity, dots, on, new android.graphics.drawable.ColorDrawable(2));
        // Three dots are built with index 0 selected; select(2) must then give the on drawable to
        // the last dot and take it from the first.
        indicator.setup(3, 0);
        indicator.select(2);
        assertEquals(3, dots.getChildCount());
        assertTrue(((android.widget.ImageView) dots.getChildAt(2)).getDrawable() == on);
        assertFalse(((android.widget.ImageView) dots.getChildAt(0)).getDrawable() == on);

        Items cells = new Items();
        cells.add("婚纱");
        cells.add(new com.peltebex.weddingheadlines.baserooter.bean.ListEndItem());
        // With three spans, an ordinary cell takes one span, while the list end item fills the
        // row.
        GridLayoutManager grid = new LCGridLayoutManager(activity, 3).applySpanSizeLookup(cells);
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals("the list end takes the whole row", 3, grid.getSpanSizeLookup().getSpanSize(1));

        RecyclerView staggered = new RecyclerView(activity);
        // Four cells of 100 in two columns make two rows, 200 pixels high in each column.
        androidx.recyclerview.widget.StaggeredGridLayoutManager columns = new androidx.recyclerview.widget.StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        staggered.setLayoutManager(columns);
        staggered.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 4;
            }
        });
        // The container is 200 + 60 = 260 high, so an end item of 57 fits with 3 pixels to spare.
        activity.setContentView(staggered, new ViewGroup.LayoutParams(300, 200 + 60));
        Host.idle(100);
        assertTrue("two rows of 100 in each column and the end item (57) fit in 260",
                com.peltebex.weddingheadlines.baserooter.util.ListEndHelper.isEndItemVisibleStaggered(staggered, columns,
                        new com.peltebex.weddingheadlines.baserooter.bean.ListEndItem()));

        CountDownView countDown = new CountDownView(activity);
        // 90061000 ms = 86400000 (1 day) + 3600000 (1 h) + 60000 (1 min) + 1000 (1 s), which shows
        // as 1天 01:01:01 with two-digit padding.
        countDown.setTime(90061000L);
        assertEquals("1天 01:01:01", countDown.dayView.getText() + " " + countDown.hourView.getText() + ":"
                + countDown.minuteView.getText() + ":" + countDown.secondView.getText());

        // The popup is built from the list-end layout and shown below the decor view with no
        // offset.
        CustomPopWindow pop = new CustomPopWindow.PopupWindowBuilder(activity).setLayoutId(R.layout.item_list_end).build()
                .showAsDropDownOffset(activity.getWindow().getDecorView(), 0, 0);
        assertTrue(pop.getWidth() > 0);
        // Robolectric's shadow application records the most recent popup window shown.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        pop.dismiss();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        MaterialDialog confirm = DialogFactory.createConfirmDialog(activity, "删除这条评论？", "删除", "取消");
        confirm.show();
        assertEquals("删除这条评论？", confirm.getTitleView().getText().toString());
        // The negative button (取消) must close the dialog as well as answer it.
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void libraryDialogsKeepOneDialogOnScreen() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A minimal BaseDialog subclass; only its loading methods are exercised.
        library.base.dialog.BaseDialog base = new library.base.dialog.BaseDialog(activity) {
            protected void initView(View contentView) {
            }

            protected int getLayoutId() {
                return R.layout.item_list_end;
            }

            protected void initData() {
            }
        };
        // Two showLoading calls and a showLoadingWithMessage all come before one dismissLoading,
        // so no dialog shown by them may still be showing afterwards.
        base.showLoading();
        base.showLoading();
        base.showLoadingWithMessage("上传中");
        base.dismissLoading();
        // ShadowDialog lists every dialog shown during the test, not just the latest.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse("dismissLoading closes the loading dialog shown", dialog.isShowing());
        }

        library.base.dialog.HLBaseCustomDialog custom = new library.base.dialog.HLBaseCustomDialog(activity) {
            protected void initView(View contentView) {
            }

            public void initData() {
            }

            protected int getLayoutId() {
                return R.layout.item_list_end;
            }
        };
        // createDialog builds the dialog first, here with null, and the first show then returns
        // non-null.
        custom.createDialog(null);
        assertNotNull(custom.show());
        // Holding the shown Dialog lets the test check that the second show neither swapped nor
        // hid it.
        android.app.Dialog shownDialog = custom.dialog;
        assertEquals("a second show while it shows does nothing", null, custom.show());
        assertTrue(shownDialog == custom.dialog && shownDialog.isShowing());
    }

    @Test
    public void loadImageWithListenerShowsTheImageOnSuccessAndThePlaceholderOnFailure() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> outcomes = new ArrayList<>();
        // Records the outcomes in the order the two loads report them.
        HLLoadingImageView.LoadListener listener = new HLLoadingImageView.LoadListener() {
            public void onLoadFailed() {
                outcomes.add("failed");
            }

            public void onLoadSucceeded() {
                outcomes.add("succeeded");
            }
        };
        HLLoadingImageView good = new HLLoadingImageView(activity);
        HLLoadingImageView bad = new HLLoadingImageView(activity);
        android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
        root.addView(good, 200, 200);
        root.addView(bad, 200, 200);
        activity.setContentView(root);
        // cover_1.png is expected to load from the server's images folder.
        good.loadImageWithListener(Host.server().baseUrl() + "/images/cover_1.png", HLLoadingImageView.Type.BIG, listener);
        Host.until("the image", () -> outcomes.contains("succeeded"));
        // Once the image has loaded, the loading_image placeholder is hidden.
        assertEquals(View.INVISIBLE, good.findViewById(R.id.loading_image).getVisibility());
        // missing.gif is expected to fail, and after the failure the placeholder stays visible.
        bad.loadImageWithListener(Host.server().baseUrl() + "/images/missing.gif", HLLoadingImageView.Type.BIG, listener);
        Host.until("the failure", () -> outcomes.contains("failed"));
        assertEquals(View.VISIBLE, bad.findViewById(R.id.loading_image).getVisibility());
    }
}
