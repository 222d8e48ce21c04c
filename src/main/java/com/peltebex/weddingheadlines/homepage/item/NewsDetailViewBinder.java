/*
 * Binds a news row in the detail-style list: title, large cover, and a subtitle of source name and
 * publish time joined by two spaces. When lightContent is set, every occurrence of it in the title
 * is colored red. A tap passes the item to the listener from ClickableItemViewBinder.
 */
package com.peltebex.weddingheadlines.homepage.item;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.peltebex.weddingheadlines.homepage.bean.NewsListItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetailViewBinder extends ClickableItemViewBinder<NewsListItem, NewsDetailViewBinder.NewsDetailViewHolder> {

    @NonNull
    @Override
    protected NewsDetailViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_news_detail_list, parent, false);
        return new NewsDetailViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull NewsDetailViewHolder holder, @NonNull final NewsListItem item) {
        if (!TextUtils.isEmpty(item.lightContent)) {
            SpannableString spannableString = new SpannableString(item.title);
            // Pattern.quote makes the keyword match literally, so characters such as + or ( are
            // not read as regex syntax, and matching is case-sensitive. For the title "wedding
            // dress wedding" and lightContent "wedding", the spans cover 0 to 7 and 14 to 21.
            Pattern pattern = Pattern.compile(Pattern.quote(item.lightContent));
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.RED);
                // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at a span's edges uncolored;
                // matches never overlap, because find resumes after the end of the previous one.
                spannableString.setSpan(highlightSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.title.setText(spannableString);
        } else {
            // This branch also sets the text, so a recycled row drops any highlight left from its
            // previous item.
            holder.title.setText(item.title);
        }
        holder.cover.loadImageUrl(item.cover, HLLoadingImageView.Type.BIG);

        // With referer_name "A" and publish_time "B" the subtitle reads "A  B", with exactly two
        // spaces between them.
        holder.subtitle.setText(item.referer_name + "  " + item.publish_time);

        // The bound item is captured here, and the tap is ignored when no listener is set.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(item);
            }
        });

    }

    static class NewsDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView subtitle;
        private CardView coverCard;
        private HLLoadingImageView cover;
        private View topView;

        NewsDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
            coverCard = itemView.findViewById(R.id.cv_cover);
            cover = itemView.findViewById(R.id.iv_cover);
            topView = itemView.findViewById(R.id.view_top);
        }

    }

}
