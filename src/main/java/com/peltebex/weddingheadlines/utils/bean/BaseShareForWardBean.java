package com.peltebex.weddingheadlines.utils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What is forwarded to WeChat Moments: the images (their URLs or paths) and the text. When
 * check_wechat_version is "1" the WeChat version decides how the share is made.
 */
public class BaseShareForWardBean implements Serializable {

    public List<String> images_real;
    public String text;
    public String check_wechat_version;
}
