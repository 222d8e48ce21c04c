/*
 * Binds one activity inside a day of the itinerary: a small cover image, a name, content text,
 * airport distance, driving time and a horizontal strip of string tags. Each bind builds a new
 * MultiType adapter with DailyTagBinder registered for String, fills it from item.tag and attaches
 * it to the holder's tag RecyclerView. That RecyclerView gets its horizontal layout manager once,
 * in the holder constructor.
 */
package com.peltebex.weddingheadlines.honeymoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonDailyDetailScheduleItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HoneyMoonDailyDetailBinder extends ItemViewBinder<HoneyMoonDailyDetailScheduleItem, HoneyMoonDailyDetailBinder.DailyDetailViewHolder> {
    @NonNull
    @Override
    protected DailyDetailViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_honeymoon_case_daily_detail, parent, false);
        return new DailyDetailViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull DailyDetailViewHolder holder, @NonNull HoneyMoonDailyDetailScheduleItem item) {
        holder.cover.loadImageUrl(item.cover, HLLoadingImageView.Type.SMALL);
        holder.title.setText(item.name);
        holder.subtitle.setText(item.content);
        MultiTypeAdapter tagAdapter = new MultiTypeAdapter();
        tagAdapter.register(String.class, new DailyTagBinder());
        Items tagItems = new Items();
        // The tag adapter is recreated on every bind, so a recycled row shows only this item's
        // tags; an empty tag list leaves the strip empty.
        tagItems.addAll(item.tag);
        tagAdapter.setItems(tagItems);
        holder.tagList.setAdapter(tagAdapter);
        // Both values follow a middle-dot prefix and are concatenated as given, so an
        // airport_distance of "12km" displays as "· 12km", with no unit or formatting added.
        holder.distance.setText("· " + item.airport_distance);
        holder.time.setText("· " + item.driving_time);
    }

    static class DailyDetailViewHolder extends RecyclerView.ViewHolder {
        private HLLoadingImageView cover;
        private TextView title;
        private TextView subtitle;
        private RecyclerView tagList;
        private TextView distance;
        private TextView time;

        DailyDetailViewHolder(View root) {
            super(root);
            cover = root.findViewById(R.id.iv_cover);
            title = root.findViewById(R.id.tv_title);
            subtitle = root.findViewById(R.id.tv_subtitle);
            tagList = root.findViewById(R.id.recycler_tag);
            tagList.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
            distance = root.findViewById(R.id.tv_distance);
            time = root.findViewById(R.id.tv_time);
        }
    }
}
