/*
 * Upgrade prompt driven by Bugly Beta. It shows the version name and release notes from Beta's
 * UpgradeInfo, and a single button whose label follows the current DownloadTask state. The
 * download starts from that button. Progress then arrives through a DownloadListener registered in
 * onCreate and unregistered in onDestroy, with every path passing through updateDownloadState. The
 * upgradeType value decides whether the "no" button, back and outside taps can close the screen.
 */
package com.peltebex.weddingheadlines.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.weddingheadlines.R;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

@Instrumented
public class UpgradeActivity extends AppCompatActivity {


    private TextView versionNameText;
    private TextView upgradeInfoText;
    private ImageView bannerImage;
    private TextView noButton;
    private TextView downloadButton;

    /**
     * The fade transition is applied on every exit, including the one from the "no" button.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Back closes the screen only when upgrade info exists and its upgradeType is 1. With no info,
     * or any other type, back is ignored.
     */
    @Override
    public void onBackPressed() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo != null && upgradeInfo.upgradeType == 1) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceManager.startActivityTrace(UpgradeActivity.class.getName());
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();

        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        // The layout must be set before the findView calls below, which otherwise return null.
        setContentView(R.layout.dialog_upgrade_new);
        versionNameText = findView(R.id.tv_upgrade_version_name);
        upgradeInfoText = findView(R.id.tv_upgrade_info);
        noButton = findView(R.id.tv_upgrade_no);
        downloadButton = findView(R.id.tv_upgrade_download);

        // Sets the first button label from Beta's current strategy task. A null task leaves the
        // layout's own label.
        updateDownloadState(Beta.getStrategyTask());

        if (upgradeInfo != null) {
            // Appends the version name to whatever text the layout already gives this view.
            versionNameText.setText(versionNameText.getText().toString() + upgradeInfo.versionName);
            upgradeInfoText.setText(upgradeInfo.newFeature);
            // Type 1 allows closing by outside touch and shows "no". Type 2 blocks both. Other
            // types keep the layout defaults.
            if (upgradeInfo.upgradeType == 1) {
                setFinishOnTouchOutside(true);
                noButton.setVisibility(View.VISIBLE);
            } else if (upgradeInfo.upgradeType == 2) {
                setFinishOnTouchOutside(false);
                noButton.setVisibility(View.GONE);
            }
        }
        bannerImage = (ImageView) findView(R.id.iv_beta_upgrade_banner);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
        // A negative top margin of dp_46 shifts the banner upward. The cast requires the banner's
        // parent to be a FrameLayout.
        layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dp_46);
        bannerImage.setLayoutParams(layoutParams);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startDownload returns the task, and its state is shown at once instead of
                // waiting for the first listener callback.
                DownloadTask task = Beta.startDownload();
                updateDownloadState(task);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Beta.cancelDownload();
                finish();
            }
        });
        // onCompleted and onFailed set their label after updateDownloadState, so a failure shows
        // "下载失败" rather than the FAILED case's "立即升级".
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                updateDownloadState(task);
            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateDownloadState(task);
                downloadButton.setText("安装");
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                updateDownloadState(task);
                downloadButton.setText("下载失败");
            }
        });
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate so Beta stops updating this activity's
        // button after it is destroyed.
        Beta.unregisterDownloadListener();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(UpgradeActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Maps a task's status to the button label. A null task and any status not listed leave the
     * label unchanged.
     */
    public void updateDownloadState(DownloadTask task) {
        if (task == null)
            return;
        switch (task.getStatus()) {
            case DownloadTask.INIT:
                downloadButton.setText("立即升级");
                break;
            case DownloadTask.COMPLETE://下载成功
                downloadButton.setText("安装");
                break;
            case DownloadTask.DOWNLOADING://下载中
                // A zero total length skips the division and keeps the previous label. For
                // example, 512 of 2048 saved gives 25.0, so the label reads "下载中：25.0%".
                if (task.getTotalLength() > 0) {
                    float progress = task.getSavedLength() * 100f / task.getTotalLength();
                    downloadButton.setText("下载中：" + progress + "%");
                }
                break;
            case DownloadTask.PAUSED: // 暂停
                downloadButton.setText("继续下载");
                break;
            case DownloadTask.FAILED: // 下载失败
                downloadButton.setText("立即升级");
                break;
            case DownloadTask.DELETED:
                downloadButton.setText("立即升级");
                break;
        }
    }

    /**
     * The unchecked cast lets callers assign the result to any View subtype. A wrong type throws
     * ClassCastException at the assignment, not here.
     */
    public <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(UpgradeActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(UpgradeActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
