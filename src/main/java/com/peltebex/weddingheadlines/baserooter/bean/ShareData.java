/*
 * Serializable share content: an enable flag stored as a string, a share image, and a web page
 * title, description, URL and image, plus the mini program share fields.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import java.io.Serializable;

public class ShareData implements Serializable {
    public String share_is_able;
    public String share_image;
    public String h5_title;
    public String h5_desc;
    public String h5_url;
    public String h5_img;

    //小程序数据
    public String miniapp_webpage_url;
    public String miniapp_path;
    public String miniapp_hd_image_data;
    public String miniapp_user_name;
    public String miniapp_title;

}
