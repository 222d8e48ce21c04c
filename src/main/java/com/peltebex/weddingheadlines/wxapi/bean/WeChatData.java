package com.peltebex.weddingheadlines.wxapi.bean;

import java.io.Serializable;

/**
 * The WeChat account returned by the WeChat login request ("wechat_info"); passed to the phone
 * binding screen as an Intent extra and sent back with the bind request.
 */
public class WeChatData implements Serializable {

    public String unionid;
    public String openid;
    public String avatar;
    public String nickname;
}
