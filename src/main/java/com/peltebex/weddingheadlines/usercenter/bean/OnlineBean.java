/*
 * Response wrapper carrying an OnlineData payload.
 */
package com.peltebex.weddingheadlines.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class OnlineBean extends BaseHaloBean {
    public OnlineData data;
}
