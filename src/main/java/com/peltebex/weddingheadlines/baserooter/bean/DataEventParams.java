/*
 * Properties subclass that collects string event parameters through chained calls. Null values are
 * skipped, and a banner item's value can be split into tag and tag name entries.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import android.text.TextUtils;

import java.util.Properties;

import library.bean.BannerItem;

public class DataEventParams extends Properties {


    /**
     * Properties rejects null values, so null is silently skipped; returns this so calls can be
     * chained.
     */
    public DataEventParams putParams(String key, String value) {
        if (value != null) {
            setProperty(key, value);
        }
        return this;
    }

    public DataEventParams setBannerParams(BannerItem mBannerItem) {
        if (mBannerItem != null) {
            if (!TextUtils.isEmpty(mBannerItem.value)) {
                String value = mBannerItem.value;
                // Example: value "a:12|News" splits on ':' to "12|News", which gives tag "12" and
                // tag_name "News"; with no '|' only tag is set, and any text after a second ':' is
                // dropped.
                if (value.split(":").length >= 2) {
                    String url = value.split(":")[1];
                    String tag = url.split("\\|")[0];
                    putParams("tag", tag);
                    if (url.split("\\|").length >= 2) {
                        String tag_name = url.split("\\|")[1];
                        putParams("tag_name", tag_name);
                    }
                }
            }
        }
        return this;
    }
}
