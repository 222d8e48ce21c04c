/*
 * One message row; article is optional and, when present, supplies the cover that
 * MessageListAdapter shows.
 */
package com.peltebex.weddingheadlines.usercenter.bean;

import java.io.Serializable;

public class MessageListItem implements Serializable {
    public String id;
    public String user_id;
    public String avatar;
    public String username;
    public String date;
    public String content;
    public Article article;

    public static class Article implements Serializable {
        public String id;
        public String cover;
    }
}
