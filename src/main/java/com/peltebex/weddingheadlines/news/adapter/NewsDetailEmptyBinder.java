/*
 * Renders the empty-state row of a news detail list from a NewsDetailListEmptyItem. The item's
 * title and icon are applied only when it supplies them, and a tap anywhere on the row is passed
 * to the itemClickListener inherited from HLItemBinder.
 */
package com.peltebex.weddingheadlines.news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.hlmultitype.HLItemBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.news.bean.NewsDetailListEmptyItem;

public class NewsDetailEmptyBinder extends HLItemBinder<NewsDetailListEmptyItem, NewsDetailEmptyBinder.EmptyHolder> {

    @Override
    @NonNull
    protected EmptyHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_news_detail_list_empty, parent, false);
        return new EmptyHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull EmptyHolder holder, @NonNull NewsDetailListEmptyItem item) {
        // A null or empty title leaves the text view untouched, as does a resId of 0, which is
        // never a valid resource id.
        if (!TextUtils.isEmpty(item.title)) {
            holder.titleView.setText(item.title);
        }
        if (item.resId != 0) {
            holder.iconView.setImageResource(item.resId);
        }
        // The listener is read when the tap happens, not at bind time, and a null listener makes
        // the tap do nothing; onItemClick gets the item with no extra values.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (NewsDetailEmptyBinder.this.itemClickListener != null) {
                    NewsDetailEmptyBinder.this.itemClickListener.onItemClick(item);
                }
            }
        });
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;

        EmptyHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.iconView = itemView.findViewById(R.id.iv_empty);
        }
    }
}
