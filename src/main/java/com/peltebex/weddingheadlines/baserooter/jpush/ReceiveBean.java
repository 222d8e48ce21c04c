/*
 * Serializable holder for the JSON carried in a push's EXTRA field. JPushReceiver reads its type
 * and value to decide what to open.
 */
package com.peltebex.weddingheadlines.baserooter.jpush;

import java.io.Serializable;

public class ReceiveBean implements Serializable {
    //跳转类型
    public String type;
    //跳转值
    public String value;

    public String icon;

    public String message;

    public String record_id;

    public String id;

    public String craftsman_id;

    public String page;

    public String msg;
}
