/*
 * Shows one guide page in a banner. initView finds the loading image view, gives it a white
 * background and the configured bottom padding, and updateUI loads each item's drawable resource
 * at the big size.
 */
package com.peltebex.weddingheadlines.splash;

import android.view.View;

import com.peltebex.convenientbanner.holder.Holder;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.splash.bean.GuideItem;

public class GuideViewHolder extends Holder<GuideItem> {
    private HLLoadingImageView imageView;
    /**
     * Used only inside initView, so a value set after initView has run does not change the
     * padding; the default 0 adds none.
     */
    private int bottomPadding = 0;

    public GuideViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (HLLoadingImageView) itemView.findViewById(R.id.iv_loading_image);
        imageView.setBackgroundResource(R.color.white);
        imageView.setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public void updateUI(GuideItem data) {
        imageView.loadImageRes(data.res_id, HLLoadingImageView.Type.BIG);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public GuideViewHolder setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        return this;
    }
}
