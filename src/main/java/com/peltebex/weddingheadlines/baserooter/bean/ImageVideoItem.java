/*
 * Selectable media entry that adds pixel size, local, remote and upload paths, a from-network flag
 * and the picker's LocalMedia.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import com.luck.picture.lib.entity.LocalMedia;

public class ImageVideoItem extends BaseSelectBean {
    public int width;
    public int height;
    public boolean isFromNet;
    public String pic_type;
    public String path;
    public String path_url;
    public String up_path;
    public LocalMedia localMedia;
}
