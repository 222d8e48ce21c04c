/*
 * Keeps the logged-in user's data as a single object in user preferences under
 * SHARED_PF_USER_INFO. A subclass fills data, saveUserLoginAllInfo stores it, getUserLoginData
 * reads it back through the application context, and isLogin counts the user as logged in only
 * when stored data has a non-empty token.
 */
package library.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.weddingheadlines.PelteBexApplication;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginData;

import app.util.UserPreferenceUtil;

public abstract class BaseLoginBean extends BaseHaloBean {
    public static final String SHARED_PF_USER_INFO = "user_login_info";
    public static final String SHARED_PF_USER_TOKEN = "user_login_token";
    public UserLoginData data;

    /**
     * 删除用户登录信息
     */
    public static void deleteUserInfo(Context context) {
        // Storing null under the key makes later getUserLoginData calls return null, so isLogin
        // turns false.
        UserPreferenceUtil.getInstance().putObject(context, SHARED_PF_USER_INFO, null);
    }

    public static UserLoginData getUserLoginData() {
        Object object = UserPreferenceUtil.getInstance().getObject(PelteBexApplication.getInstance(), SHARED_PF_USER_INFO);
        // The instanceof check also rejects null; anything stored under the key that is not a
        // UserLoginData is read as no user.
        if (object != null && object instanceof UserLoginData) {
            return (UserLoginData) object;
        }
        return null;
    }

    public static boolean isLogin() {
        return (getUserLoginData() != null && !TextUtils.isEmpty(getUserLoginData().token));
    }

    public void saveUserLoginAllInfo(Context context) {
        UserPreferenceUtil.getInstance().putObject(context, SHARED_PF_USER_INFO, data);
    }

}
