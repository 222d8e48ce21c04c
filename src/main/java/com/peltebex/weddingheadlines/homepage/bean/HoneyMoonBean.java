/*
 * Response bean whose data field holds HoneyMoonData categories and a total.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HoneyMoonBean extends BaseHaloBean {

    public HoneyMoonData data;//数据
}
