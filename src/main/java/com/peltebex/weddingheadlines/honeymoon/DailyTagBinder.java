/*
 * Renders one plain string per row as a small tag label. It inflates the daily-tag layout and
 * writes the string into that layout's title text view. HoneyMoonDailyDetailBinder registers it
 * for String items in each activity's horizontal tag strip.
 */
package com.peltebex.weddingheadlines.honeymoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.weddingheadlines.R;

import me.drakeet.multitype.ItemViewBinder;

public class DailyTagBinder extends ItemViewBinder<String, DailyTagBinder.DailyTagViewHolder> {
    @NonNull
    @Override
    protected DailyTagViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_honeymoon_case_daily_tag, parent, false);
        return new DailyTagViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull DailyTagViewHolder holder, @NonNull String s) {
        // The holder caches the label view, so binding only swaps the text and a recycled row
        // keeps none of its earlier string.
        holder.label.setText(s);
    }

    static class DailyTagViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        DailyTagViewHolder(View root) {
            super(root);
            label = root.findViewById(R.id.tv_title);
        }
    }
}
