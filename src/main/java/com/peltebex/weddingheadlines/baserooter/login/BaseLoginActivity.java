/*
 * Drives WeChat sign-in for subclasses. requestWeChatAuth opens WeChat authorization through
 * UMShareAPI, whose listener only logs and shows toasts; the login itself starts when a
 * TextWrapper event carrying the code reaches onWeChatCodeEvent on the main thread, which needs
 * initView to have enabled EventBus. requestWeChatLogin sends the code under the request id
 * request_login_wechat, and the response comes back through onRequestSuccess or onRequestFailed. A
 * known user goes to onLoginSuccess, which saves the session and may reopen a stored target
 * intent; a WeChat account with no user goes to the binding screen.
 */
package com.peltebex.weddingheadlines.baserooter.login;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import com.peltebex.haloutil.toast.ToastUtils;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlokhttp.HttpRequestManager.RequestOptions;
import com.peltebex.weddingheadlines.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingheadlines.baserooter.core.ApiRequestHelper;
import com.peltebex.weddingheadlines.baserooter.core.AppConfig;
import com.peltebex.weddingheadlines.baserooter.core.UserSession;
import com.peltebex.weddingheadlines.baserooter.item.TextWrapper;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginData;
import com.peltebex.weddingheadlines.event.LoginSuccessEvent;
import com.peltebex.weddingheadlines.manager.CrashReporter;
import com.peltebex.weddingheadlines.manager.WebServiceManager;
import com.peltebex.weddingheadlines.wxapi.bean.LoginWeChatBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Method;
import java.util.Map;

import common.util.log.LogUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public abstract class BaseLoginActivity extends HaloBaseHttpAppActivity {
    private static final String TAG = "BaseLoginActivity";
    private IWXAPI wxApi;
    private static final String REQUEST_LOGIN_WECHAT = "request_login_wechat";

    /**
     * 对象自动判断并且转为get封装
     * 例如 getUserName
     *
     * @param property 字符串对象名称
     * @return 转化的get
     */
    public static String toGetterName(String property) {
        // Null or empty input yields null instead of a name, so the character reads below always
        // have at least one character.
        if (property == null || "".equals(property)) return null;
        StringBuilder result = new StringBuilder("get");
        int offset = 0;
        // A single leading underscore is skipped, so "_userName" and "userName" both give
        // "getUserName".
        if (property.charAt(0) == '_') {
            offset = 1;
        }
        // Only the first kept character is upper-cased and the rest is appended as is, e.g.
        // "user_name" becomes "getUser_name".
        result.append(property.substring(offset, offset + 1).toUpperCase());
        result.append(property.substring(offset + 1));
        return result.toString();
    }


    /**
     * 微信授权登录
     */
    protected void requestWeChatAuth() {
        // The subclass hook runs before the authorization is requested.
        onWeChatAuthStart();
        LogUtils.d(TAG, "isFinishing  requestWeChat" + isFinishing());
        // None of these callbacks starts the server login or reads the returned data; the code
        // arrives separately through onWeChatCodeEvent.
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.d(TAG, " onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LogUtils.d(TAG, " onComplete");
                Toast.makeText(getContext(), "", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                LogUtils.d(TAG, " onError");
                Toast.makeText(getContext(), "" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LogUtils.d(TAG, " onCancel");
                Toast.makeText(getContext(), "", Toast.LENGTH_LONG).show();//取消登录
            }
        };
        // The activity is passed as the host of the WeChat authorization flow, and its outcome is
        // reported to the listener above.
        UMShareAPI.get(getContext()).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, listener);
    }

    protected abstract void onWeChatLoginFailed();

    @Override
    public void onRequestFailed(String requestId, int loadState, String errorInfo, BaseHaloBean errorObject) {
        super.onRequestFailed(requestId, loadState, errorInfo, errorObject);

        // Only failures of the WeChat login request reach the subclass hook; every request id
        // still goes to the parent handler first.
        if (REQUEST_LOGIN_WECHAT.equals(requestId)) {
            //微信登录失败
            onWeChatLoginFailed();
        }
    }

    @Override
    public void onRequestSuccess(String requestId, int dataType, String url, BaseHaloBean object) {
        super.onRequestSuccess(requestId, dataType, url, object);
        switch (requestId) {
            case REQUEST_LOGIN_WECHAT:
                // Closes the loading dialog opened in requestWeChatLogin before either branch
                // runs.
                hideDialog();
                // An iRet of "1" marks success, and the cast holds because requestWeChatLogin set
                // LoginWeChatBean as the response class; any other value shows the server's info
                // text.
                if (object.iRet.equals("1")) {
                    LoginWeChatBean bean = (LoginWeChatBean) object;
                    LogUtils.d(TAG, String.valueOf(bean.data.user_info));
                    UserLoginData userInfo = bean.data.user_info;
                    // With no linked user, either user_info or its user missing, the WeChat data
                    // is handed to the binding screen instead of logging in.
                    if (userInfo == null || userInfo.user == null) {
                        LogUtils.d(TAG, getLocalClassName());
                        LogUtils.d(TAG, "");
                        WeiChatBindActivity.startWithWeChatData(this, "2", bean.data.wechat_info);//跳转到绑定页面
                    } else {
                        LogUtils.d(TAG, "");
                        ToastUtils.show(this, "");
                        //登陆绑定账号
                        UserLoginBean userLoginBean = new UserLoginBean();
                        userLoginBean.data = bean.data.user_info;
                        onLoginSuccess(userLoginBean);
                    }

                } else {
                    ToastUtils.show(this, object.info);
                }
                break;
        }

    }


    protected abstract void onWeChatAuthStart();

    /**
     * 微信登陆
     *
     * @param code 微信授权返回的code
     */
    protected void requestWeChatLogin(String code) {
        LogUtils.d(TAG, "");
        LogUtils.d(TAG, "isFinishing  requestWeChatLogin" + isFinishing());
        // Shown here and hidden in onRequestSuccess.
        showLoadingDialog("");
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("code", code);
        // The request id ties the response back to the REQUEST_LOGIN_WECHAT cases in
        // onRequestSuccess and onRequestFailed, and the response class decides the bean type cast
        // there.
        RequestOptions options = new RequestOptions().setTag(this).setRequestType(2002).setUrl(AppConfig.WECHAT_LOGIN_API).setRequestId(REQUEST_LOGIN_WECHAT).setResponseClass(LoginWeChatBean.class).setParams(entity);
        LogUtils.d(TAG, entity);
        ApiRequestHelper.sendAppRequestVariant(this, options);
    }


    @Override
    public void initView() {
        super.initView();
        // EventBus registration lets onWeChatCodeEvent receive the authorization code.
        setEventBusEnabled(true);
    }

    protected void onLoginSuccess(UserLoginBean userLoginBean) {
        // Subscribers get LoginSuccessEvent before the session is saved on the next line.
        EventBus.getDefault().post(new LoginSuccessEvent());
        UserSession.saveLogin(getContext(), userLoginBean);
        CrashReporter.updateCrashReportUser(this);
        // The instanceof check guards the cast on the next line; without a targetIntent extra, the
        // method goes straight on to the web service and the finish hook.
        if (getIntent() != null && getIntent().getParcelableExtra("targetIntent") != null && getIntent().getParcelableExtra("targetIntent") instanceof Intent) {
            Intent intent = getIntent().getParcelableExtra("targetIntent");
            if (isOwnActivity(intent)) {
                // URI grant flags are cleared so that relaunching the stored intent cannot pass
                // this app's read or write access to content URIs.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                startActivity(intent);
            }
        }
        // Runs whether or not a target intent was started, and is followed by the subclass hook.
        WebServiceManager.initWebService(this);
        onLoginFinished();
    }

    private boolean isOwnActivity(Intent intent) {
        // resolveActivity gives null when no activity handles the intent, which counts as not own;
        // otherwise the resolved package must equal this app's.
        ComponentName component = intent.resolveActivity(getPackageManager());
        return component != null && getPackageName().equals(component.getPackageName());
    }

    protected abstract void onLoginFinished();

    /**
     * 判断是否存在指定名称的方法
     */
    public static boolean hasMethod(Method[] ms, String methodName) {
        // Linear scan by name only, so any overload matches, and an empty array gives false.
        for (Method m : ms) {
            if (methodName.equals(m.getName())) return true;
        }
        return false;
    }

    protected abstract void onWeChatCodeReceived();

    /**
     * 接收微信授权code
     *
     * @param wrapper 携带code的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatCodeEvent(TextWrapper wrapper) {
        LogUtils.d(TAG, "");
        // Starts the server login with the received code, then notifies the subclass.
        requestWeChatLogin(wrapper.value);
        onWeChatCodeReceived();
    }
}
