/*
 * One comment as parsed from the comment list response, with its replies in comment. A like
 * response overwrites is_favorite, where "1" means liked, and favorite_count then moves up by one
 * or down by one, never below zero.
 */
package com.peltebex.weddingheadlines.news.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsDetailCommentItem implements Serializable {

    public String id;   //评论ID
    public String user_id;  //用户ID
    public String username;  //用户名称
    public String avatar;    //用户头像
    public String content;   //评论内容
    public String date;      //时间
    public int favorite_count;
    public ArrayList<Reply> comment;
    public String is_favorite;
    public String to_user_avatar; //@用户头像
    public String to_username;   //@用户人
    public String to_user_id;  //@用户ID


    /**
     * Carries the same fields as a comment but has no list of its own, so replies nest only one
     * level deep.
     */
    public static class Reply implements Serializable {
        public String id;
        public String user_id;
        public String username;
        public String avatar;
        public String content;
        public String date;
        public int favorite_count;
        public String is_favorite;
        public String to_user_avatar;
        public String to_username;
        public String to_user_id;
    }
}
