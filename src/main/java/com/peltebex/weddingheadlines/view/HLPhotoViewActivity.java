/*
 * Full-screen image viewer. Callers launch it through start or startWithTransition, which pack a
 * list of URLs, a start index and a download flag into the intent. initView reads those extras,
 * wires the back button and the optional download button, and fills a ViewPager through
 * PhotoPagerAdapter while a counter shows the current page. Saving an image goes through
 * WeChatShareUtils, whose callback shows and then dismisses a transparent dialog. The lifecycle
 * overrides wrap each base call with APM trace hooks.
 */
package com.peltebex.weddingheadlines.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingheadlines.baserooter.bean.ImageBean;
import com.peltebex.weddingheadlines.baserooter.core.ActivityNavigator;
import com.peltebex.weddingheadlines.utils.WeChatShareUtils;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import app.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class HLPhotoViewActivity extends HaloBaseHttpAppActivity {
    protected static final String EXTRA_POSITION = "img_url_position";
    protected static final String EXTRA_DATAS = "img_url_datas";
    protected ViewPager viewPager;
    protected TextView countView;
    /**
     * readExtras replaces this with the list from the intent, so the initial empty list lasts only
     * until initView runs.
     */
    protected List<String> urls = new ArrayList<>();
    private PhotoPagerAdapter adapter;
    /**
     * Start page read from the intent, 0 when the extra is absent.
     */
    private int position;
    private boolean hasDownload = false;

    private void readExtras() {
        // Unchecked cast: the list serialized by start comes back as it was, and its element type
        // is not verified.
        urls = (List<String>) getIntent().getSerializableExtra(EXTRA_DATAS);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        hasDownload = getIntent().getBooleanExtra("has_download", false);
    }

    /**
     * The extra keys here, including the literal "has_download", must match readExtras. The list
     * must be Serializable, since it is cast for putExtra.
     */
    public static void start(Context mContext, List<String> urls, int position, boolean hasDownload) {
        Intent intent = new Intent(mContext, HLPhotoViewActivity.class);
        intent.putExtra(EXTRA_DATAS, (Serializable) urls);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra("has_download", hasDownload);
        ActivityNavigator.startActivityWithLoginAndCustomAnim(mContext, intent, false, R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Puts the same extras as start, but hands view and the name halo_photo to ActivityNavigator
     * for a transition launch instead of the custom alpha animations.
     */
    public static void startWithTransition(Context mContext, List<String> urls, int position, boolean hasDownload, View view) {
        Intent intent = new Intent(mContext, HLPhotoViewActivity.class);
        intent.putExtra(EXTRA_DATAS, (Serializable) urls);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra("has_download", hasDownload);
        ActivityNavigator.startActivityWithTransition(mContext, intent, view, "halo_photo");
    }

    @Override
    public void initBundle(Bundle parms) {
        // Only sets the layout; initView depends on this having run, because it looks up every
        // view by id.
        setContentView(R.layout.activity_photo_download);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the alpha fade used by start also plays on exit, including
        // when the back button calls finish.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void initView() {
        readExtras();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                finish();
            }
        });
        // The download button is made visible and given a listener only when the caller asked for
        // it; otherwise it keeps whatever the layout defines.
        if (hasDownload) {
            ImageView iv_download = (ImageView) findViewById(R.id.iv_download);
            iv_download.setVisibility(View.VISIBLE);
            iv_download.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    List<ImageBean> list = new ArrayList<>();
                    ImageBean imageBean = new ImageBean();
                    // Reads the page visible at click time rather than the start position, so
                    // after swiping to page 3 it saves urls.get(3).
                    imageBean.src = urls.get(viewPager.getCurrentItem());
                    list.add(imageBean);
                    WeChatShareUtils.saveImagesToGallery(HLPhotoViewActivity.this, list, new WeChatShareUtils.ShareCallback() {
                        @Override
                        public void onStart() {
                            showTransparentDialog();
                        }

                        // Progress is ignored; the dialog stays up until onFailure or onFinish
                        // dismisses it.
                        @Override
                        public void onProgress(int currentProgress, int maxProgress) {

                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.show(PelteBexApplication.getInstance(), "保存失败");
                            dismissTransparentDialog();
                        }

                        @Override
                        public void onFinish(boolean isWX) {
                            ToastUtils.show(PelteBexApplication.getInstance(), "保存成功");
                            dismissTransparentDialog();
                        }
                    });
                }
            });
        }
        countView = (TextView) findViewById(R.id.tv_count);
        // With an empty list no adapter is set and the counter keeps its layout text; the user
        // only sees a toast.
        if (!ListUtils.isEmpty(urls)) {
            adapter = new PhotoPagerAdapter(this, urls);
            // isFinishOnTap is an overridable hook that returns true here; subclasses can override
            // it to change what the adapter does on tap.
            adapter.setFinishOnTap(isFinishOnTap());
            viewPager.setAdapter(adapter);
            // Called before the listener is added, so jumping to the start page does not fire
            // onPageSelected; the counter is set explicitly after the listener instead.
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // This parameter shadows the field, which is never updated on swipe and keeps
                    // the start index.
                    updateCounter(position, urls.size());
                }
            });
            updateCounter(position, urls.size());
        } else {
            ToastUtils.show(PelteBexApplication.getInstance(), "暂无图片资源");
        }
    }

    @Override
    protected void initPresenter() {
        // immersionBar comes from the base class and is checked for null. The navigation bar is
        // tinted only on devices that report having one.
        if (immersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            immersionBar.navigationBarColor(R.color.black).init();
        }
    }

    @Override
    protected void initStatusBar() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    @Override
    protected boolean shouldAddStatusBarView() {
        return false;
    }

    protected void updateCounter(int current, int total) {
        // Converts the zero-based page to one-based, so page 0 of 5 shows "1/5". Java evaluates +
        // from left to right, so current + 1 is added as numbers before the string is joined.
        countView.setText(current + 1 + "/" + total);
    }

    protected boolean isFinishOnTap() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starting the trace before super.onCreate and ending it after means all setup in the base
        // class falls inside the measured creation time.
        TraceManager.startActivityTrace(HLPhotoViewActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(HLPhotoViewActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(HLPhotoViewActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(HLPhotoViewActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
