/*
 * Routes a tapped banner item to an action chosen by its type string, and adjusts the layout of
 * the banner's page indicator. Both public open methods call dispatchBannerItem, which returns
 * early on a null item or type and does nothing for unmatched types. A "link" item opens the
 * in-app web view. An "app" or "miniapp" item carries a JSON object in its value, which is parsed
 * into a string map, and a "miniapp" item launches a WeChat mini program through the WeChat SDK.
 * The indicator helpers work on the view returned by getLoPageTurningPoint.
 */
package com.peltebex.weddingheadlines.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.haloutil.display.DensityUtil;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.bean.ShareData;
import com.peltebex.weddingheadlines.baserooter.core.UserInfoManager;
import com.peltebex.weddingheadlines.baserooter.webview.BridgeWebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.json.JsonUtils;

import java.io.Serializable;
import java.util.Map;

import library.base.bean.BaseLoginBean;
import library.bean.BannerItem;

public class BannerManager {

    public static void openBannerItem(BannerItem item, Context context) {
        dispatchBannerItem(item, context, null);
    }

    private static void dispatchBannerItem(BannerItem item, Context context, ShareData shareData) {

        if (item == null) {
            return;
        }
        // Returning on a null type is required, because switching on a null String throws
        // NullPointerException.
        if (item.type == null) {
            return;
        }
        Map<String, String> valueMap;
        switch (item.type) {
            case "link":
                if (!TextUtils.isEmpty(item.value)) {
                    String link = item.value;
                    // Joins with "&" if the link already has a query and with "?" otherwise, then
                    // adds the phone when the user is logged in. For example, "page" becomes
                    // "page?from=app" when logged out, and "page?id=3" becomes
                    // "page?id=3&from=app&phone=…" when logged in. The item title becomes the web
                    // view title.
                    BridgeWebViewActivity.start(context, link + (link.contains("?") ? "&" : "?") + "from=app" +
                            (BaseLoginBean.isLogin() ? "&phone=" + UserInfoManager.getUserInfo(context).phone : ""), item.title);
                }
                break;
            case "app":
                if (!TextUtils.isEmpty(item.value)) {
                    valueMap = JsonUtils.fromJsonMap(item.value, new TypeToken<Map<String, String>>() {
                    }.getType());
                    String page = valueMap.get("page");
                    String id = valueMap.get("id");
                    // A missing page key is mapped to "", so the string switch cannot throw on
                    // null.
                    switch (page == null ? "" : page) {
                        case "line_detail":
                            break;
                    }
                }
                break;
            case "miniapp":
                if (!TextUtils.isEmpty(item.value)) {
                    valueMap = JsonUtils.fromJsonMap(item.value, new TypeToken<Map<String, String>>() {
                    }.getType());
                    // Both fields come from the parsed value map, so an absent user_name or path
                    // key leaves that request field null.
                    String mini_app_id = valueMap.get("user_name");
                    String path = valueMap.get("path");
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    //打开小程序
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    //原始ID
                    req.userName = mini_app_id;
                    //需要跳转的小程序内页面地址
                    req.path = path;
                    // Always targets the release build of the mini program.
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    //发送跳转请求
                    api.sendReq(req);


                }
                break;
            // blank items take no action, the same as types that match no case.
            case "blank":
                break;
        }
    }

    public static void openBannerItemWithShare(BannerItem item, Context context, ShareData shareData) {
        dispatchBannerItem(item, context, shareData);
    }

    public static void styleIndicator(ConvenientBanner banner) {
        ViewGroup vgPageTurn = banner.getLoPageTurningPoint();
        // Pads the indicator container by 24dp on every side, converted to pixels for the current
        // screen, and fills it with the red colour resource.
        vgPageTurn.setPadding(DensityUtil.dp2px(PelteBexApplication.getInstance(), 24.0F), DensityUtil.dp2px(PelteBexApplication.getInstance(), 24.0F), DensityUtil.dp2px(PelteBexApplication.getInstance(), 24.0F), DensityUtil.dp2px(PelteBexApplication.getInstance(), 24.0F));
        vgPageTurn.setBackgroundResource(R.color.red);
    }

    public static void setIndicatorBottomMargin(ConvenientBanner banner, int bottomMargin) {
        ViewGroup loPageTurningPoint = banner.getLoPageTurningPoint();
        // The cast requires the indicator's parent to be a RelativeLayout; any other parent throws
        // ClassCastException. bottomMargin is in pixels, and setLayoutParams is called again so
        // that the new margin triggers a relayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loPageTurningPoint.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        loPageTurningPoint.setLayoutParams(layoutParams);
    }

    public static int getDefaultMarginDp() {
        // Returns 20dp already converted to pixels, which is the unit setIndicatorBottomMargin
        // expects.
        return DensityUtil.dp2px(PelteBexApplication.getInstance(), 20.0F);
    }

    /**
     * Non-static inner class, so creating one needs an enclosing BannerManager instance.
     */
    public class IMBean implements Serializable {
        public String agent_id;
        public String group_id;//群id
    }
}
