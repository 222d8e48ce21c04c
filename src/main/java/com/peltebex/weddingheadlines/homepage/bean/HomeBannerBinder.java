/*
 * Renders one banner entry in a multi-type list. The view holder looks up the image and the play
 * button once. Each bind loads the item's image and wires the play button to open that item
 * through BannerManager.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.hlmultitype.HLItemViewBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.manager.BannerManager;

import library.bean.BannerItem;

/**
 * 首页Banner
 */

public class HomeBannerBinder extends HLItemViewBinder<BannerItem, HomeBannerBinder.BannerViewHolder> {

    @Override
    @NonNull
    protected BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        final View view = inflater.inflate(R.layout.item_home, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull BannerViewHolder holder, @NonNull final BannerItem item) {
        holder.bannerImage.loadImageUrl(item.src, HLLoadingImageView.Type.BIG);
        // The listener is set again on every bind, so a recycled holder opens the item it now
        // shows and not an earlier one. Only the play button reacts to taps, not the whole row.
        holder.playButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                BannerManager.openBannerItem(item, holder.itemView.getContext());
            }
        });
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private HLLoadingImageView bannerImage;
        private ImageView playButton;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = (HLLoadingImageView) itemView.findViewById(R.id.iv_main);
            playButton = (ImageView) itemView.findViewById(R.id.iv_btn);
        }
    }
}
