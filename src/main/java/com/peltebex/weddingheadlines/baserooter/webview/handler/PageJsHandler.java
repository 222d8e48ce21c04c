/*
 * Handles page-level requests: it can close the current activity, open a native page by code, and
 * return the session token together with a saved region code. parseData stores the parsed bean in
 * a field that execute then reads, so both must run in that order on the same instance. When
 * get_token_region is set, the handler fills results, which is what triggers the callback.
 */
package com.peltebex.weddingheadlines.baserooter.webview.handler;

import android.os.Build;
import android.text.TextUtils;

import app.json.JsonUtils;
import com.peltebex.weddingheadlines.baserooter.core.LoginRedirector;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.webview.bean.JsParams;
import com.peltebex.weddingheadlines.baserooter.webview.bean.fun.JsPageFunBean;
import com.peltebex.weddingheadlines.baserooter.webview.bean.result.JsPageFunResult;
import com.peltebex.weddingheadlines.manager.AddressCookie;
import com.peltebex.weddingheadlines.usercenter.SettingActivity;

public class PageJsHandler extends BaseJsHandler {

    /**
     * Replaced on every request by parseData.
     */
    JsPageFunBean pageBean;

    @Override
    public void parseData(JsParams jsParams) {
        pageBean = JsonUtils.fromJson(jsParams.jsBaseBean.data, JsPageFunBean.class);
    }

    @Override
    public void execute(final JsParams jsParams) {
        if (jsParams.activity == null)
            return;
        // isDestroyed exists only from API 17, so on older devices only the null test guards this
        // step. A missing or destroyed activity skips every step and adds no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                jsParams.activity.isDestroyed()) {
            return;
        }
        // Finishing comes before navigation, so a single request can both close this page and open
        // another; for example, close_page "1" together with goto_page halo_page_login does both.
        if (isEnabledFlag(pageBean.close_page)) {
            jsParams.activity.finish();
        }

        if (!TextUtils.isEmpty(pageBean.goto_page)) {//跳转页面
            switch (pageBean.goto_page) {
                case JsPageFunBean.HALO_PAGE_LOGIN:
                    // 跳转到登录页面
                    LoginRedirector.getInstance().startQuickLogin(jsParams.activity);
                    break;
                case JsPageFunBean.HALO_PAGE_SETTING:
                    // 跳转到设置页面
                    SettingActivity.startActivity(jsParams.activity);
                    break;
                case JsPageFunBean.HALO_PRODUCT_DETAIL:
                    break;
                case JsPageFunBean.HALO_PAGE_FAQ:
                    break;
                case JsPageFunBean.HALO_PAGE_VERCARD:
                    break;
                default:
            }
        }

        if (isEnabledFlag(pageBean.get_token_region)) {
            // The result object is serialized to a string and stored under get_token_region.
            // sendResult then serializes the whole map again, so the result arrives in the reply
            // as a nested string.
            results.put("get_token_region", JsonUtils.toJson(new JsPageFunResult(UserSession.getToken(), AddressCookie.getSavedValue("hladcode"))));

        }

    }

    @Override
    public void bindViews(JsParams jsParams) {

    }
}
