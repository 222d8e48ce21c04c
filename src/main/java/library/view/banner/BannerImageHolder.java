package library.view.banner;

import android.view.View;

import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.weddingheadlines.R;

import library.bean.BannerItem;

/**
 * A banner page that shows the item's src in the page layout's HLLoadingImageView
 * (id iv_loading_image).
 */
public class BannerImageHolder extends Holder<BannerItem> {

    private HLLoadingImageView imageView;
    /** Placeholder size shown while the image loads. */
    private HLLoadingImageView.Type defaultImageType = HLLoadingImageView.Type.BIG;

    public BannerImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (HLLoadingImageView) itemView.findViewById(R.id.iv_loading_image);
    }

    public BannerImageHolder setDefaultImageType(HLLoadingImageView.Type defaultImageType) {
        this.defaultImageType = defaultImageType;
        return this;
    }

    @Override
    public void updateUI(BannerItem data) {
        imageView.loadImageUrl(data.src, defaultImageType);
    }
}
