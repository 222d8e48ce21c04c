// Stand-in for Umeng share's SHARE_MEDIA (library not served here): the share/sign-in platforms
// the project names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    DINGTALK
}
