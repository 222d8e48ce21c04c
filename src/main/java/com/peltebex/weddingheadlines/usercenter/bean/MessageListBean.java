/*
 * Response wrapper whose data holds one page of messages.
 */
package com.peltebex.weddingheadlines.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class MessageListBean  extends BaseHaloBean {
    public MessageListData data;
}
