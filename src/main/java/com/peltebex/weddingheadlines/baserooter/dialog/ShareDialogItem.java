/*
 * Serializable entry for one share button: a drawable id, a label, and a type code matching
 * ShareDialogV2's constants.
 */
package com.peltebex.weddingheadlines.baserooter.dialog;

import java.io.Serializable;

public class ShareDialogItem implements Serializable {
    public int res_icon;
    public String name;
    public int type;//1微信。2朋友圈。3钉钉


    public ShareDialogItem(int res_icon, String name, int type) {
        this.res_icon = res_icon;
        this.name = name;
        this.type = type;
    }
}
