/*
 * Binds one day of a honeymoon itinerary: a day number, a title, a subtitle and a vertical nested
 * list of that day's activities. For each day item it builds a new MultiType adapter and registers
 * HoneyMoonDailyDetailBinder for HoneyMoonDailyDetailScheduleItem. It then copies item.list into
 * the adapter and attaches it to the holder's inner RecyclerView, whose layout manager is set once
 * when the holder is created.
 */
package com.peltebex.weddingheadlines.honeymoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonDailyDetailScheduleItem;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonDailyScheduleItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HoneyMoonDailyBinder extends ItemViewBinder<HoneyMoonDailyScheduleItem, HoneyMoonDailyBinder.DailyViewHolder> {
    @NonNull
    @Override
    protected DailyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_honeymoon_case_daily, parent, false);
        return new DailyViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull DailyViewHolder holder, @NonNull HoneyMoonDailyScheduleItem item) {
        holder.day.setText(item.day_num);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
        // A fresh adapter is built on every bind, so the inner list reflects only the current
        // item.list even on a recycled row; an empty list leaves the inner RecyclerView with no
        // rows.
        MultiTypeAdapter dailyAdapter = new MultiTypeAdapter();
        dailyAdapter.register(HoneyMoonDailyDetailScheduleItem.class, new HoneyMoonDailyDetailBinder());
        Items dailyItems = new Items();
        dailyItems.addAll(item.list);
        dailyAdapter.setItems(dailyItems);
        holder.dailyList.setAdapter(dailyAdapter);
    }

    static class DailyViewHolder extends RecyclerView.ViewHolder {
        private TextView day;
        private TextView title;
        private TextView subtitle;
        private RecyclerView dailyList;

        DailyViewHolder(View root) {
            super(root);
            day = root.findViewById(R.id.tv_day);
            title = root.findViewById(R.id.tv_title);
            subtitle = root.findViewById(R.id.tv_subtitle);
            dailyList = root.findViewById(R.id.recycler_daily);
            // The layout manager is attached here, once per holder, so the per-bind adapter swap
            // in onBindViewHolder never has to set one.
            dailyList.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }
}
