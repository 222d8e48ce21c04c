/*
 * Binds the header block of a honeymoon case page: an image banner, the name, the per-person
 * price, and three horizontal nested lists for tags, places and dated prices. onBindViewHolder
 * first fills the banner from data.images. It then builds one fresh MultiType adapter per nested
 * list, registering HoneyMoonTagBinder, HoneyMoonPlaceBinder and HoneyMoonScheduleBinder. A tap on
 * a place passes from HoneyMoonPlaceBinder's item click listener up to the PlaceSelectListener
 * held here, so the host learns which place was chosen. Tapping a banner page opens
 * HLPhotoViewActivity over the full list of image paths.
 */
package com.peltebex.weddingheadlines.honeymoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.baserooter.bean.ImageVideoItem;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonDetailData;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonPlaceItem;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonScheduleItem;
import com.peltebex.weddingheadlines.view.HLPhotoViewActivity;

import common.core.OnItemClickListener;
import app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import library.bean.BannerItem;
import library.view.banner.BannerImageHolder;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HoneyMoonDetailBinder extends ItemViewBinder<HoneyMoonDetailData, HoneyMoonDetailBinder.DetailTopViewHolder> {
    /**
     * Builds two parallel lists from data.images in the same order: BannerItem pages for the
     * banner, and plain paths for the photo viewer. Because the order matches, a page index points
     * to the same path in both lists. The click listener captures imgPaths, so a tap opens the
     * images from the most recent bind.
     */
    private void bindBanner(final DetailTopViewHolder holder, HoneyMoonDetailData data) {
        List<BannerItem> imgs = new ArrayList<>();
        final List<String> imgPaths = new ArrayList<>();
        for (ImageVideoItem item : data.images) {
            imgPaths.add(item.path);
            BannerItem bannerItem = new BannerItem();
            // The banner item gets the same path in both its src and path fields.
            bannerItem.src = bannerItem.path = item.path;
            imgs.add(bannerItem);
        }
        holder.banner.setPages(new com.peltebex.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public com.peltebex.convenientbanner.holder.Holder createHolder(View itemView) {
                return new BannerImageHolder(itemView).setDefaultImageType(HLLoadingImageView.Type.BIG);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }
        }, imgs);
        // auto-turn and loop only when there is more than one image
        if (ListUtils.getSize(imgs) > 1) {
            // Starting is skipped when the banner is already turning, so rebinding the same view
            // does not call startTurning again. The interval passed is 3000 ms.
            if (!holder.banner.isTurning()) {
                holder.banner.startTurning(3000L);
            }
            holder.banner.setCanLoop(true);
            holder.banner.setManualPageable(true);
        } else {
            // With one image or none, turning, looping and manual paging are all switched off.
            // This also undoes the settings a recycled holder may carry from an earlier
            // multi-image bind.
            holder.banner.stopTurning();
            holder.banner.setCanLoop(false);
            holder.banner.setManualPageable(false);
        }
        holder.banner.setOnItemClickListener(new com.peltebex.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The modulo folds any position at or beyond the image count back into range: with
                // 3 images, position 4 opens index 1 and position 2 opens index 2.
                HLPhotoViewActivity.start(holder.itemView.getContext(), imgPaths, position % imgPaths.size(), true);
            }
        });
        holder.banner.setOnPageChangeListener(new com.peltebex.convenientbanner.listener.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView v, int state) {

            }
        });
    }

    /**
     * Receives the place chosen in the nested place list. The click handler in onBindViewHolder
     * calls it without a null check, so setListener must be called before any place can be tapped.
     */
    private PlaceSelectListener listener;

    /**
     * Returns this so the binder can be created, configured and registered in one expression.
     */
    public HoneyMoonDetailBinder setListener(PlaceSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected DetailTopViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_honeymoon_case_top, parent, false);
        return new DetailTopViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull DetailTopViewHolder holder, @NonNull HoneyMoonDetailData data) {
        //banner
        bindBanner(holder, data);
        holder.title.setText(data.name);
        holder.price.setText(data.pre_person_price);
        //tag
        MultiTypeAdapter tagAdapter = new MultiTypeAdapter();
        tagAdapter.register(String.class, new HoneyMoonTagBinder());
        Items tagItems = new Items();
        tagItems.addAll(data.tag);
        tagAdapter.setItems(tagItems);
        holder.tagList.setAdapter(tagAdapter);
        //hotel

        MultiTypeAdapter placeAdapter = new MultiTypeAdapter();
        // The place binder's click listener only forwards to this binder's PlaceSelectListener. It
        // reads that field at click time, so a listener set after binding is still used.
        placeAdapter.register(HoneyMoonPlaceItem.class, new HoneyMoonPlaceBinder().setListener(new OnItemClickListener<HoneyMoonPlaceItem>() {
            @Override
            public void onItemClick(HoneyMoonPlaceItem item) {
                listener.onPlaceSelected(item);
            }
        }));
        Items placeItems = new Items();
        placeItems.addAll(data.content);
        placeAdapter.setItems(placeItems);
        holder.hotelList.setAdapter(placeAdapter);
        //price
        MultiTypeAdapter scheduleAdapter = new MultiTypeAdapter();
        scheduleAdapter.register(HoneyMoonScheduleItem.class, new HoneyMoonScheduleBinder());
        Items scheduleItems = new Items();
        scheduleItems.addAll(data.price);
        scheduleAdapter.setItems(scheduleItems);
        holder.scheduleList.setAdapter(scheduleAdapter);
    }

    static class DetailTopViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner banner;
        private RecyclerView tagList;
        private TextView title;
        private TextView price;
        private RecyclerView hotelList;
        private RecyclerView scheduleList;

        DetailTopViewHolder(View root) {
            super(root);
            banner = root.findViewById(R.id.banner_ad);
            tagList = root.findViewById(R.id.recycler_tag);
            tagList.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
            title = root.findViewById(R.id.tv_title);
            price = root.findViewById(R.id.tv_price);
            hotelList = root.findViewById(R.id.recycler_hotel);
            hotelList.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
            scheduleList = root.findViewById(R.id.recycler_schedule);
            scheduleList.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public interface PlaceSelectListener {
        void onPlaceSelected(HoneyMoonPlaceItem item);
    }
}
