// Stand-in for Umeng share's ShareAction (library not served here): instead of the platforms' own
// SDKs, share() hands the text, the web page (title, description, address) or the image address
// to the target app with an ACTION_SEND intent addressed to that app's package. The listener gets
// onStart, then onResult once the intent is sent, or onError when the app is not installed or
// takes no shares. With Config.isJumptoAppStore a missing app's store page is opened as well.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (activity == null || platform == null) {
            reportError(new IllegalStateException("No activity or platform to share with"));
            return;
        }
        String targetPackage = packageOf(platform);
        if (!isInstalled(targetPackage)) {
            if (Config.isJumptoAppStore) {
                openStorePage(targetPackage);
            }
            reportError(new IllegalStateException(platform + " app (" + targetPackage + ") is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(targetPackage);
        intent.setType("text/plain");
        if (web != null && !TextUtils.isEmpty(web.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, buildText());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            reportError(e);
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    /** The shared text: the given text, then the page's title, description and address, or the image address. */
    private String buildText() {
        List<String> parts = new ArrayList<>();
        addPart(parts, text);
        if (web != null) {
            addPart(parts, web.getTitle());
            addPart(parts, web.getDescription());
            addPart(parts, web.toUrl());
        } else if (image != null) {
            addPart(parts, image.toUrl());
        }
        return TextUtils.join("\n", parts);
    }

    private static void addPart(List<String> parts, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        for (String p : parts) {
            if (p.contains(part)) {
                return;
            }
        }
        parts.add(part);
    }

    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openStorePage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    private void reportError(Throwable t) {
        if (listener != null) {
            listener.onError(platform, t);
        }
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            case DINGTALK:
                return "com.alibaba.android.rimet";
            default:
                throw new IllegalArgumentException("Unknown platform " + platform);
        }
    }
}
