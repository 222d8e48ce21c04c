/*
 * Response wrapper that adds a HoneyMoonDetailData payload to the fields inherited from
 * BaseHaloBean.
 */
package com.peltebex.weddingheadlines.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 蜜月详情
 */
public class HoneyMoonDetailBean extends BaseHaloBean {
    public HoneyMoonDetailData data;
}
