package library.bean;

import com.peltebex.haloui.view.HLLoadingImageView;

import java.util.List;

/**
 * One banner row of a list: its entries and the placeholder size used while their images load.
 */
public class BannerData {

    public List<BannerItem> list;

    public HLLoadingImageView.Type default_img_type;
}
