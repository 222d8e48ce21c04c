/*
 * Binds a category title row in a multi-type list: it inflates item_news_detail_cate_title and
 * writes the item's title into the tv_title view.
 */
package com.peltebex.weddingheadlines.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.hlmultitype.HLItemBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.news.bean.NewsDetailCateTitleItem;

public class NewsDetailCateTitleBinder extends HLItemBinder<NewsDetailCateTitleItem, NewsDetailCateTitleBinder.CateTitleHolder> {

    @Override
    @NonNull
    protected CateTitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_news_detail_cate_title, parent, false);
        return new CateTitleHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull CateTitleHolder holder, @NonNull NewsDetailCateTitleItem item) {
        // The text is set on every bind, so a recycled holder does not keep an older title.
        holder.titleView.setText(item.title);
    }


    /**
     * Keeps the title view found once at creation, so binding needs no lookup.
     */
    static class CateTitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        CateTitleHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
