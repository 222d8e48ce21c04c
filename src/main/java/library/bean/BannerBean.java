package library.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

/**
 * Banner response: the banner entries are in data.
 */
public class BannerBean extends BaseHaloBean {

    public List<BannerItem> data;
}
