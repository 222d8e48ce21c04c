/*
 * Binds a search result row with the same item_news_list layout as the news list. It fills only
 * the title, from the item's name, and the large cover. A tap passes the item to the listener from
 * ClickableItemViewBinder.
 */
package com.peltebex.weddingheadlines.homepage.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.hlmultitype.ClickableItemViewBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.homepage.bean.NewsSearchItem;

public class NewsSearchViewBinder extends ClickableItemViewBinder<NewsSearchItem, NewsSearchViewBinder.NewsSearchViewHolder> {

    @NonNull
    @Override
    protected NewsSearchViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_news_list, parent, false);
        return new NewsSearchViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull NewsSearchViewHolder holder, @NonNull final NewsSearchItem item) {
        // The subtitle view is looked up but never written in this binder, so its text is whatever
        // the inflated layout holds.
        holder.title.setText(item.name);
        holder.cover.loadImageUrl(item.cover, HLLoadingImageView.Type.BIG);

        // The click forwards the item bound here and does nothing when no listener is set.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(item);
            }
        });

    }

    static class NewsSearchViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView subtitle;
        private CardView coverCard;
        private HLLoadingImageView cover;

        NewsSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            coverCard = itemView.findViewById(R.id.cv_cover);
            cover = itemView.findViewById(R.id.iv_cover);
        }

    }

}
