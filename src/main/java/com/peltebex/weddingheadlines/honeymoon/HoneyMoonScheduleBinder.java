/*
 * Binds one dated price cell in the horizontal schedule list of the case header, showing the date,
 * the weekday name and the price, with a left margin on the first cell only.
 */
package com.peltebex.weddingheadlines.honeymoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonScheduleItem;

import me.drakeet.multitype.ItemViewBinder;

public class HoneyMoonScheduleBinder extends ItemViewBinder<HoneyMoonScheduleItem, HoneyMoonScheduleBinder.ScheduleViewHolder> {
    @NonNull
    @Override
    protected ScheduleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_honeymoon_case_schedule, parent, false);
        return new ScheduleViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ScheduleViewHolder holder, @NonNull HoneyMoonScheduleItem item) {
        // only the first item gets a left margin
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (getPosition(holder) == 0) {
            lp.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_20);
        } else {
            lp.leftMargin = 0;
        }
        holder.date.setText(item.date);
        holder.weekName.setText(item.week_name);
        // The price is shown after a yuan sign exactly as given, so a price of 1999 reads "¥1999"
        // with no formatting or decimals added.
        holder.price.setText("¥" + item.price);
    }

    static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView weekName;
        private TextView price;

        ScheduleViewHolder(View root) {
            super(root);
            date = root.findViewById(R.id.tv_date);
            weekName = root.findViewById(R.id.tv_week);
            price = root.findViewById(R.id.tv_price);
        }
    }
}
