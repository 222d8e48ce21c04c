/*
 * One page of message items plus the server's total count, which decides when paging stops.
 */
package com.peltebex.weddingheadlines.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListData implements Serializable {
    public List<MessageListItem> list;
    public int total;
}
