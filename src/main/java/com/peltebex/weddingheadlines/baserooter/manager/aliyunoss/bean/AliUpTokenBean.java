/*
 * BaseHaloBean response whose data field carries the AliUpTokenData upload credentials.
 */
package com.peltebex.weddingheadlines.baserooter.manager.aliyunoss.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class AliUpTokenBean extends BaseHaloBean {
    public AliUpTokenData data;

}
