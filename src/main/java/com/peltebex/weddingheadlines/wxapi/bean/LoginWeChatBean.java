package com.peltebex.weddingheadlines.wxapi.bean;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.weddingheadlines.baserooter.login.bean.UserLoginData;

import java.io.Serializable;

/**
 * Response of the WeChat login and the WeChat phone binding requests. user_info is null (or has no
 * user) when the WeChat account is not bound to a phone yet.
 */
public class LoginWeChatBean extends BaseHaloBean {

    public LoginWeChatData data;

    public static class LoginWeChatData implements Serializable {
        public UserLoginData user_info;
        public WeChatData wechat_info;
    }
}
