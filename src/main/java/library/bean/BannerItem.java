/*
 * Holds one banner entry as plain public fields. It is serializable so the whole object can be
 * passed along, and it offers a two-field constructor, a copy of path into src, and a fixed sample
 * instance.
 */
package library.bean;

import com.peltebex.weddingheadlines.baserooter.bean.ShareData;

import java.io.Serializable;

public class BannerItem implements Serializable {

    public String id;

    public String title;

    public String type;

    public String value;

    public String path;

    public String target_src;

    public String mini_src;

    public String iphonex_src;

    public String content;

    public String src;

    public int width;

    public int height;

    public int src_width;

    public int src_height;

    public String color;

    public int time;

    public String condition;

    public String status;

    public String priority;

    public String sort;

    public String created_at;

    public String publish_time;

    public String statement;

    public int end_time;

    public ShareData share;

    public String article_id;

    public int xsrc_width;

    public int xsrc_height;

    public String referer_name;

    public int region_code;

    public int is_full_screen;

    public String desc;

    /**
     * Sets only type and value; every other field keeps its default of null or zero.
     */
    public BannerItem(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public BannerItem() {
    }


    /**
     * Overwrites src with path, so anything that later reads src sees the path value; a null path
     * leaves src null.
     */
    public void changePathToSrc() {
        src = path;
    }

    /**
     * Builds a fixed sample with id, title, type, src and a 200 by 300 size, and leaves every
     * other field at its default.
     */
    public static BannerItem createDemo() {
        BannerItem bannerItem = new BannerItem();
        bannerItem.id = "107";
        bannerItem.title = "北极熊banner";
        bannerItem.type = "blank";//二次跳转对象类型 具体跳转的ID
        bannerItem.src = "https://cdn.example/wedding/FlOMKTG0uHJR2J7Be-CXD3CTuEet.jpg-w750";
        bannerItem.width = 200;
        bannerItem.height = 300;
        return bannerItem;
    }
}
