/*
 * Draws the no-results row that the search screen adds when a search returns nothing. It uses the
 * item_search_empty layout and, unlike the news detail empty row, sets no click handling.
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

import com.peltebex.hlmultitype.HLItemBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.news.bean.NewsDetailListEmptyItem;

public class SearchEmptyBinder extends HLItemBinder<NewsDetailListEmptyItem, SearchEmptyBinder.SearchEmptyHolder> {

    @Override
    @NonNull
    protected SearchEmptyHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_search_empty, parent, false);
        return new SearchEmptyHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull SearchEmptyHolder holder, @NonNull NewsDetailListEmptyItem item) {
        // A null or empty title and a resId of 0 leave the matching view as it is, so only values
        // the item supplies change the row.
        if (!TextUtils.isEmpty(item.title)) {
            holder.titleView.setText(item.title);
        }
        if (item.resId != 0) {
            holder.iconView.setImageResource(item.resId);
        }
    }

    /**
     * Keeps the title and icon views found once at creation.
     */
    static class SearchEmptyHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;

        SearchEmptyHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.iconView = itemView.findViewById(R.id.iv_empty);
        }
    }
}
