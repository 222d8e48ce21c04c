/*
 * Binds one MessageListItem to a row of item_mine_message_list inside a multitype RecyclerView
 * list. The view holder looks up its child views once, and onBindViewHolder fills them on every
 * bind: the username as title, an optional article cover, the avatar, the date and the content.
 * The type given to the constructor is fixed for the binder's life and only changes the date text.
 * A row click goes to the inherited itemClickListener when one is set.
 */
package com.peltebex.weddingheadlines.usercenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloui.view.ImageLoader;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.hlmultitype.BaseItemBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.usercenter.bean.MessageListItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageListAdapter extends BaseItemBinder<MessageListItem, MessageListAdapter.MessageViewHolder> {

    /**
     * Compared with "0" on each bind; any other value, including null, shows the plain date.
     */
    private String type;

    public MessageListAdapter(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    protected MessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_mine_message_list, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull MessageViewHolder holder, @NonNull MessageListItem item) {
        // 第一个显示分隔线
        if (holder.getAdapterPosition() == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            // This branch is needed because holders are recycled: a holder first bound at position
            // 0 and reused lower down would otherwise keep its divider.
            holder.divider.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.username);
        // Rows without an article skip the cover load and hide the cover a recycled holder may show.
        holder.coverCard.setVisibility(item.article != null ? View.VISIBLE : View.GONE);
        if (item.article != null) {
            holder.coverImage.loadImageUrl(item.article.cover, HLLoadingImageView.Type.BIG);
        }
        // If the avatar load fails, the default avatar drawable is shown.
        ImageLoader.with(holder.itemView.getContext())
                .load(item.avatar)
                .error(R.drawable.my_avatar_default)
                .dontAnimate()
                .into(holder.avatarView);
        if ("0".equals(type)){
            // For type "0" the suffix " 回复了你" is appended after the date; a null date prints as
            // "null" followed by the suffix.
            holder.dateView.setText(item.date + " 回复了你");
        }else {
            holder.dateView.setText(item.date);
        }

        holder.contentView.setText(item.content);
        // A new listener is set on every bind, so the captured item always matches the row a
        // recycled holder now shows; itemClickListener is read at click time, so a listener set
        // after binding still takes effect.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, dateView;
        private CardView coverCard;
        private HLLoadingImageView coverImage;
        private View divider;
        private CircleImageView avatarView;
        private TextView contentView;

        MessageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            dateView = itemView.findViewById(R.id.tv_subtitle);
            coverCard = itemView.findViewById(R.id.cv_cover);
            coverImage = itemView.findViewById(R.id.iv_cover);
            divider = itemView.findViewById(R.id.view_line);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
