/*
 * Turns a share request from the page into a native share. With an empty type the share dialog
 * opens. With a known type the content goes straight to one platform through ShareAction, and the
 * activity's shareListener receives the outcome. Web-card shares use the h5_* fields and
 * mini-program shares use the miniapp_* fields. parseData keeps the bean in a field for execute.
 * Nothing is put into results, so sendResult sends no callback for share requests, and any outcome
 * reaches only the activity's listener.
 */
package com.peltebex.weddingheadlines.baserooter.webview.handler;

import android.os.Build;
import android.text.TextUtils;

import app.json.JsonUtils;
import com.peltebex.weddingheadlines.baserooter.bean.ImageBean;
import com.peltebex.weddingheadlines.baserooter.bean.ShareData;
import com.peltebex.weddingheadlines.baserooter.webview.bean.JsParams;
import com.peltebex.weddingheadlines.baserooter.webview.bean.fun.JsShareFunBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareJsHandler extends BaseJsHandler {

    /**
     * Set by parseData and read by execute for the same request; replaced on every call.
     */
    JsShareFunBean shareBean;

    @Override
    public void parseData(JsParams jsParams) {
        shareBean = JsonUtils.fromJson(jsParams.jsBaseBean.data, JsShareFunBean.class);
    }

    @Override
    public void execute(final JsParams jsParams) {
        if (jsParams.activity == null)
            return;
        // isDestroyed needs API 17, hence the version test. Without a live activity nothing is
        // shared and no dialog opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                jsParams.activity.isDestroyed()) {
            return;
        }
        /**
         * 分享
         *
         */
        String url = "";
        String image = "";
        String title = "";
        String content = "";
        // The empty-string defaults are replaced by the h5 fields only when a type is given. Both
        // dialog branches read shareBean directly instead of these locals.
        if (!TextUtils.isEmpty(shareBean.type)) {
            url = shareBean.h5_url;
            image = shareBean.h5_img;
            title = shareBean.h5_title;
            content = shareBean.h5_desc;
            switch (shareBean.type) {
                // Share to a WeChat chat as a web card (URL, thumbnail from h5_img, title and
                // description), with the description also sent as the share text.
                case "weixin":
                    //微信平台分享
                    UMWeb mWeb = new UMWeb(url);
                    mWeb.setThumb(new UMImage(jsParams.activity, image));
                    // Appending "" turns a null title into the text "null" instead of handing null
                    // to the media object; the same applies to the description on the next line.
                    mWeb.setTitle(title + "");
                    mWeb.setDescription(content + "");
                    new ShareAction(jsParams.activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(jsParams.activity.shareListener).
                            withText(content).withMedia(mWeb).share();
                    break;
                // Sends the same web card as weixin, but to the WeChat moments target.
                case "weixin_circle":
                    //微信平台分享-朋友圈
                    UMWeb mWeb2 = new UMWeb(url);
                    mWeb2.setThumb(new UMImage(jsParams.activity, image));
                    mWeb2.setTitle(title + "");
                    mWeb2.setDescription(content + "");
                    new ShareAction(jsParams.activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(jsParams.activity.shareListener).
                            withText(content).withMedia(mWeb2).share();
                    break;
                // Sina shares text instead of a web card: title, a hyphen, description and URL
                // joined with no spaces. For example, title "A", desc "B" and url "u" give "A-Bu".
                // The image is attached only when h5_img is non-empty; otherwise only the text is
                // sent.
                case "sina":
                    //新浪平台分享
                    if (!TextUtils.isEmpty(image)) {
                        UMImage thumb = new UMImage(jsParams.activity, image);
                        new ShareAction(jsParams.activity).setPlatform(SHARE_MEDIA.SINA).setCallback(jsParams.activity.shareListener).
                                withText(title + "-" + content + url).withMedia(thumb).share();
                    } else {
                        new ShareAction(jsParams.activity).setPlatform(SHARE_MEDIA.SINA).setCallback(jsParams.activity.shareListener).
                                withText(title + "-" + content + url).share();
                    }
                    break;
                // QQ receives the same web card and text as the weixin case.
                case "qq":
                    //qq平台分享
                    UMWeb mWeb3 = new UMWeb(url);
                    mWeb3.setThumb(new UMImage(jsParams.activity, image));
                    mWeb3.setTitle(title + "");
                    mWeb3.setDescription(content + "");
                    new ShareAction(jsParams.activity).setPlatform(SHARE_MEDIA.QQ).setCallback(jsParams.activity.shareListener).
                            withText(content).withMedia(mWeb3).share();
                    break;
                // qq_circle maps to the QZONE platform and uses the same card as the other web
                // shares.
                case "qq_circle":
                    //qq平台分享-空间
                    UMWeb mWeb4 = new UMWeb(url);
                    mWeb4.setThumb(new UMImage(jsParams.activity, image));
                    mWeb4.setTitle(title + "");
                    mWeb4.setDescription(content + "");
                    new ShareAction(jsParams.activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(jsParams.activity.shareListener).
                            withText(content).withMedia(mWeb4).share();
                    break;
                // Mini-program share to WeChat. It ignores the h5 locals and reads only the
                // miniapp_* fields, with miniapp_webpage_url as the web link for clients that
                // cannot open the mini program.
                case "miniapp":
                    //微信小程序分享,兼容低版本的网页链接
                    UMMin umMin = new UMMin(shareBean.miniapp_webpage_url);
                    // 小程序消息封面图片
                    umMin.setThumb(new UMImage(jsParams.activity, shareBean.miniapp_hd_image_data));
                    // 小程序消息title
                    umMin.setTitle(shareBean.miniapp_title);
                    // 小程序消息描述
                    umMin.setDescription(shareBean.miniapp_desc);
                    // 小程序页面路径
                    umMin.setPath(shareBean.miniapp_path);
                    // 小程序原始id
                    umMin.setUserName(shareBean.miniapp_user_name);
                    // Unlike the web-card cases there is no withText here; the UMMin media carries
                    // the title and description itself.
                    new ShareAction(jsParams.activity)
                            .withMedia(umMin)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(jsParams.activity.shareListener)
                            .share();
                    break;
                case "download_image":
                    List<ImageBean> imageList = new ArrayList<>();
                    ImageBean imageBean = new ImageBean();
                    imageBean.src = shareBean.h5_img;
                    imageList.add(imageBean);
                    break;
                // Any unrecognised type falls back to the share dialog, just like an empty type,
                // with the h5 and miniapp fields copied into ShareData.
                default:
                    // 分享弹窗
                    ShareData mShareData = new ShareData();
                    mShareData.h5_title = shareBean.h5_title;
                    mShareData.h5_desc = shareBean.h5_desc;
                    mShareData.h5_img = shareBean.h5_img;
                    mShareData.h5_url = shareBean.h5_url;
                    mShareData.miniapp_webpage_url = shareBean.miniapp_webpage_url;
                    mShareData.miniapp_user_name = shareBean.miniapp_user_name;
                    mShareData.miniapp_path = shareBean.miniapp_path;
                    mShareData.miniapp_hd_image_data = shareBean.miniapp_hd_image_data;
                    mShareData.miniapp_title = shareBean.miniapp_title;
                    jsParams.activity.
                            showShareDialog(mShareData, 2, 1);
                    break;
            }
        } else {
            // 分享弹窗
            ShareData mShareData = new ShareData();
            mShareData.h5_title = shareBean.h5_title;
            mShareData.h5_desc = shareBean.h5_desc;
            mShareData.h5_img = shareBean.h5_img;
            mShareData.h5_url = shareBean.h5_url;
            mShareData.miniapp_webpage_url = shareBean.miniapp_webpage_url;
            mShareData.miniapp_user_name = shareBean.miniapp_user_name;
            mShareData.miniapp_path = shareBean.miniapp_path;
            mShareData.miniapp_hd_image_data = shareBean.miniapp_hd_image_data;
            mShareData.miniapp_title = shareBean.miniapp_title;
            jsParams.activity.
                    showShareDialog(mShareData, 2, 1);
        }


    }

    @Override
    public void bindViews(JsParams jsParams) {

    }
}
