package com.peltebex.weddingheadlines.baserooter.core;

import android.content.Context;

import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserBean;

import app.util.UserPreferenceUtil;

/**
 * The logged-in user's profile (UserBean), kept in the user preferences beside the login data.
 * getUserInfo returns null when no user is stored (logged out).
 */
public class UserInfoManager {

    private static final String SHARED_PF_USER_BEAN = "user_info_bean";

    public static void saveUserInfo(Context context, UserBean userBean) {
        UserPreferenceUtil.getInstance().putObject(context, SHARED_PF_USER_BEAN, userBean);
    }

    public static UserBean getUserInfo(Context context) {
        Object object = UserPreferenceUtil.getInstance().getObject(context, SHARED_PF_USER_BEAN);
        if (object instanceof UserBean) {
            return (UserBean) object;
        }
        return null;
    }

    public static void clearUserInfo() {
        UserPreferenceUtil.getInstance().putObject(PelteBexApplication.getInstance(), SHARED_PF_USER_BEAN, null);
    }
}
