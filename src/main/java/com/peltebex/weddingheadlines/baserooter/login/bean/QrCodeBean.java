/*
 * Serializable plain record with four public string fields: url, type, website and title.
 */
package com.peltebex.weddingheadlines.baserooter.login.bean;

import java.io.Serializable;

public class QrCodeBean implements Serializable {

    public String url;
    public String type;
    public String website;
    public String title;
}
