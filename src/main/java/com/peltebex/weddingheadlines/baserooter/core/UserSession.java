/*
 * Static access point for the stored login. saveLogin writes the login bean and then its user
 * record. The getters read one field of BaseLoginBean's current login data and give null while no
 * login data is held. logout deletes the stored login and then clears the user info.
 */
package com.peltebex.weddingheadlines.baserooter.core;

import android.content.Context;

import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginData;

import library.base.bean.BaseLoginBean;

public class UserSession {
    public static void saveLogin(Context context, UserLoginBean bean) {
        bean.saveUserLoginAllInfo(context);
        // bean.data is dereferenced without a check, so the bean passed in must already carry its
        // data and user.
        UserInfoManager.saveUserInfo(context, bean.data.user);
    }

    public static UserLoginData.CrmBean getCrm() {
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean.getUserLoginData().crm;
    }

    public static String getToken() {
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean.getUserLoginData().token;
    }

    public static String getUpToken() {
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean.getUserLoginData().up_token;
    }

    public static boolean isLoggedIn() {
        return BaseLoginBean.isLogin();
    }

    public static String getBearToken() {
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean.getUserLoginData().bear_token;
    }

    public static void logout(Context context) {
        BaseLoginBean.deleteUserInfo(context);
        UserInfoManager.clearUserInfo();
    }
}
