/*
 * Adds social sharing to the HTTP activity base. showShareDialog opens a bottom dialog of share
 * targets and, for the tapped one, builds a web-page card from the ShareData h5 fields and hands
 * it to a ShareAction with the common shareListener, or copies the link. For WECHAT_TYPE it sends
 * a mini-program card instead when every mini-program field is filled. The lifecycle overrides
 * forward activity results and saved state to UMShareAPI and release it on destroy, and shareToQq
 * requests storage permission before sharing to QQ.
 */
package com.peltebex.weddingheadlines.baserooter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlmultitype.OnItemClickListener;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.bean.ShareData;
import com.peltebex.weddingheadlines.baserooter.dialog.ShareDialogItem;
import com.peltebex.weddingheadlines.baserooter.dialog.ShareDialogV2;
import com.peltebex.weddingheadlines.baserooter.dialog.ShareOptionsDialog;
import com.peltebex.weddingheadlines.baserooter.permission.PermissionResumeDialog;
import com.peltebex.weddingheadlines.baserooter.permission.PermissionSettingsDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import library.base.dialog.BaseDialog2;
import common.util.log.LogUtils;
import app.util.DebounceUtils;

import java.util.List;

/**
 * 可分享的activity
 */


public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {
    /**
     * Read by appendShareCode, which adds it as the share_code query parameter.
     */
    public String shareCode;    // 分享码
    public String shareUrl;
    public String shareTitle;
    public String shareDescription;
    public String shareImageUrl;
    public String shareLink;

    public String shareTitleText;
    public String shareDescText;
    public String shareImageText;

    public String miniAppPath;
    protected BaseDialog2 loadingDialog2;
    private ShareDialogV2 shareDialog;
    public boolean sharing = false;
    /**
     * Passed to every ShareAction here; it only logs, so success, failure and cancel cause no
     * further UI change.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.d("", "");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.d("", "");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            LogUtils.d("", String.valueOf(throwable.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.d("", "");
        }
    };

    /**
     * Empty by default; called only after a mini-program share has been launched, not after the
     * web-card fallback.
     */
    protected void initIdentity() {

    }

    public ImmersionBar getImmersionBar() {
        return ImmersionBar.with(this);
    }

    /**
     * The type values go straight to ShareDialogV2; title, desc, img and url are read once when
     * the dialog opens.
     */
    public void showShareDialog(final ShareData data, final int... type) {
        final String title = data.h5_title;
        final String desc = data.h5_desc;
        final String img = data.h5_img;
        final String url = data.h5_url;

        shareDialog = (ShareDialogV2) new ShareDialogV2(this, new OnItemClickListener<ShareDialogItem>() {
            @Override
            public void onItemClick(ShareDialogItem item, String... strings) {
                switch (item.type) {
                    case ShareDialogV2.WECHAT_TYPE://微信（带小程序数据）
                        // All five mini-program fields must be non-empty; if any one is missing or
                        // empty the share falls back to a web card for h5_url.
                        if (!TextUtils.isEmpty(data.miniapp_webpage_url) && !TextUtils.isEmpty(data.miniapp_user_name) && !TextUtils.isEmpty(data.miniapp_path) && !TextUtils.isEmpty(data.miniapp_hd_image_data) && !TextUtils.isEmpty(data.miniapp_title)) {
                            UMMin miniProgram = new UMMin(data.miniapp_webpage_url);
                            miniProgram.setThumb(new UMImage(HaloBaseShareActivity.this, data.miniapp_hd_image_data));
                            miniProgram.setTitle(data.miniapp_title);
                            // The mini-program card reuses the h5 description; "" + desc turns a
                            // null into the text "null".
                            miniProgram.setDescription("" + desc);
                            miniProgram.setPath(data.miniapp_path);
                            miniProgram.setUserName(data.miniapp_user_name);
                            new ShareAction(HaloBaseShareActivity.this).withMedia(miniProgram).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener).share();
                            // The dialog closes as soon as the share is launched, not when
                            // shareListener reports a result.
                            shareDialog.dismiss();
                            initIdentity();
                        } else {
                            UMWeb umWeb = new UMWeb(url);
                            umWeb.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                            // "" + title keeps a null title from reaching the SDK, sending the
                            // text "null" instead.
                            umWeb.setTitle("" + title);
                            umWeb.setDescription("" + desc);
                            new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(shareListener).withText(desc).withMedia(umWeb).share();
                            shareDialog.dismiss();
                        }
                        break;
                    case ShareDialogV2.MOMENTS_TYPE://微信朋友圈
                        UMWeb umWebM = new UMWeb(url);
                        umWebM.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                        umWebM.setTitle("" + title);
                        umWebM.setDescription("" + desc);
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener).withText(desc).withMedia(umWebM).share();
                        shareDialog.dismiss();
                        break;
                    case ShareDialogV2.DINGTALK_TYPE://钉钉
                        UMWeb umWebD = new UMWeb(url);
                        umWebD.setThumb(new UMImage(HaloBaseShareActivity.this, img));
                        umWebD.setTitle("" + title);
                        umWebD.setDescription("" + desc);
                        new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.DINGTALK)
                                .setCallback(shareListener).withText(desc).withMedia(umWebD).share();
                        shareDialog.dismiss();
                        break;
                    case ShareDialogV2.COPY_LINK_TYPE:// 复制链接
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies h5_url as it is, without a share code.
                        ClipData mClipData = ClipData.newPlainText("Label", data.h5_url);
                        cmb.setPrimaryClip(mClipData);
                        ToastUtils.show("");
                        shareDialog.dismiss();
                        break;
                }
            }
        }, type).setWindowAnimations(R.style.dialog_slide_in_from_bottom).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setCanceledOnTouchOutside(true).setGravity(Gravity.BOTTOM).setCancelable(true).setBlackBackground(true).show();
    }

    private void shareToQq(final Activity activity, final String title, final String desc, final String img, final String url, final UMShareListener shareListener, final ShareOptionsDialog dialog) {
        // Returns early when DebounceUtils reports a repeat within 1000 ms, so a quick second tap
        // starts nothing.
        if (DebounceUtils.isRapidClick(1000)) {
            return;
        }
        // Sharing happens only in onGranted; on denial nothing is shared and the dialog stays
        // open, and only a permanent denial opens the settings dialog.
        AndPermission.with(activity)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(new PermissionResumeDialog())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> allPermissions) {
                        LogUtils.d("permission", "");

                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setThumb(new UMImage(activity, img));
                        umWeb.setTitle("" + title);
                        umWeb.setDescription("" + desc);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(shareListener).withText(desc).withMedia(umWeb).share();
                        dialog.dismissDialog();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        LogUtils.d("permission", "");
                        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                            PermissionSettingsDialog.showPermanentDenialDialog(activity, deniedPermissions);
                        }
                    }
                }).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to UMShareAPI after super, so share targets that return through activity
        // results reach the SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity, then dismisses loadingDialog2 if one was
        // created.
        UMShareAPI.get(this).release();
        if (loadingDialog2 != null) {
            loadingDialog2.dismissDialog();
        }
    }

    /**
     * Picks the separator by whether a query already exists: "p" becomes "p?share_code=" +
     * shareCode and "p?a=1" becomes "p?a=1&share_code=" + shareCode; url must be non-null, and a
     * null shareCode is appended as "null".
     */
    private String appendShareCode(String url) {
        if (url.contains("?")) {
            return url + "&share_code=" + shareCode;
        } else {
            return url + "?share_code=" + shareCode;
        }
    }
}
