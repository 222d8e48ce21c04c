/*
 * Shows one reply under a comment as a single text, "username：content". The user name and the
 * full-width colon are drawn in #7F8184 by a foreground color span.
 */
package com.peltebex.weddingheadlines.news.adapter;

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
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.hlmultitype.HLItemBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.news.bean.NewsDetailCommentItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetailReplyBinder extends HLItemBinder<NewsDetailCommentItem.Reply, NewsDetailReplyBinder.ReplyHolder> {

    @Override
    @NonNull
    protected ReplyHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_news_detail_comment_reply_list, parent, false);
        return new ReplyHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull ReplyHolder holder, @NonNull NewsDetailCommentItem.Reply item) {
        // With a null or empty user name, nothing is set on the content view.
        if(!TextUtils.isEmpty(item.username)){
            // For example, name A and content hi give "A：hi", and the match covers indices 0 to 2.
            SpannableString spannableString = new SpannableString(item.username + "：" + item.content);
            // The user name is matched literally, so regex characters in it are quoted
            String regex = Pattern.quote(item.username + "：");
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(spannableString);
            // find keeps searching after the first match, so a copy of the prefix inside the
            // content is grayed as well.
            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing onto text inserted at
                // either edge.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7F8184")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.contentView.setText(spannableString);
        }
    }

    static class ReplyHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        ReplyHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
