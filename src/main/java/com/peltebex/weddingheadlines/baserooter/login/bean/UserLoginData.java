/*
 * Serializable login payload grouping the user, their shops, several token strings, push tags and
 * alias, an ImBean, and a nested CrmBean whose user carries region data and QR-code lists.
 */
package com.peltebex.weddingheadlines.baserooter.login.bean;

import java.io.Serializable;
import java.util.List;

public class UserLoginData implements Serializable {

  public UserBean user;
  public List<ShopBean> shop;
  public String token;
  public String bear_token;
  public String status;
  public String push_tags;
  public String push_alias;
  public ImBean im;
  public CrmBean crm;
  public String up_token;

  public static class CrmBean implements Serializable {
    public UserData user;
    public String status;
    public String token;

    /**
     * UserData, QrCode and QrInfo are inner, non-static classes. Building one in code needs an
     * enclosing instance, and serialising one also writes that enclosing object.
     */
    public class UserData implements Serializable {
      public String id;
      public String name;
      public String user_type;
      public int province;
      public int city;
      public String region_name;
      public QrCode qr_code;
      public QrInfo qr_info;
      public String type;
      public String dingtalk_user_id;

      public class QrCode implements Serializable {
        public String url;
        public String type;
        public String title;
      }

      public class QrInfo implements Serializable {
        public List<QrCodeItem> poster;
        public List<QrCodeItem> images;
        public List<QrCodeItem> card;
        public List<QrCodeItem> article;
      }

      public List<QrCodeItem> qr_code_list;
    }
  }
}
