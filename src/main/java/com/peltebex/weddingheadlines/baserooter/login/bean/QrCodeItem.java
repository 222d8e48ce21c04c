/*
 * Serializable four-string record that fills the lists in UserLoginData's QrInfo and in
 * qr_code_list.
 */
package com.peltebex.weddingheadlines.baserooter.login.bean;

import java.io.Serializable;

public class QrCodeItem implements Serializable{

    public String url;
    public String type;
    public String title;
    public String website;
}
