/*
 * Renders one comment row of a news detail list: author, avatar, date, like state and count,
 * content that can expand and collapse, and a nested list of replies. Like taps go back through
 * the OnCommentActionListener given to setListener. A reply tap posts a ValueTriple on the default
 * EventBus. The expand flag, text helper and reply adapter are all created anew on each bind, so
 * none of them carry over when a holder is recycled.
 */
package com.peltebex.weddingheadlines.news.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.ImageLoader;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.haloutil.display.DensityUtil;
import com.peltebex.hlmultitype.HLItemBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.model.ValueTriple;
import com.peltebex.weddingheadlines.news.bean.NewsDetailCommentItem;
import com.peltebex.weddingheadlines.view.ExpandableTextHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.ListUtils;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class NewsDetailCommentBinder extends HLItemBinder<NewsDetailCommentItem, NewsDetailCommentBinder.CommentHolder> {
    /**
     * Optional; like taps do nothing while it is null.
     */
    private OnCommentActionListener listener;

    @Override
    @NonNull
    protected CommentHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_news_detail_comment_list, parent, false);
        return new CommentHolder(v);
    }

    /**
     * Returns this so the call can be chained where the binder is registered.
     */
    public NewsDetailCommentBinder setListener(OnCommentActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onBindViewHolder(@NonNull CommentHolder holder, @NonNull NewsDetailCommentItem item) {
        holder.titleView.setText(item.username);
        ImageLoader.with(holder.itemView.getContext())
                .load(item.avatar)
                .placeholder(R.drawable.my_avatar_default)
                .dontAnimate()
                .into(holder.avatarView);
        holder.timeView.setText(item.date);
        // A zero count shows no number at all; any other count is shown as is, so 12 shows "12".
        if (item.favorite_count == 0) {
            holder.likeCountView.setText("");
        } else {
            holder.likeCountView.setText(String.valueOf(item.favorite_count));
        }
        // is_favorite is a string flag: only "1" picks the detail_btn_comment_like_s icon with
        // #FB4747 count text, and any other value, null included, gives the plain icon with
        // #7F8184 text.
        if ("1".equals(item.is_favorite)) {
            holder.likeIcon.setImageResource(R.drawable.detail_btn_comment_like_s);
            holder.likeCountView.setTextColor(Color.parseColor("#FB4747"));
        } else {
            holder.likeIcon.setImageResource(R.drawable.detail_btn_comment_like);
            holder.likeCountView.setTextColor(Color.parseColor("#7F8184"));
        }
        // The text width is the screen width minus the dp_40 dimension; for example, a 1080 px
        // screen and a 120 px dimension give 960 px.
        final ExpandableTextHelper textHelper = new ExpandableTextHelper(holder.contentView, item.content, (int) (DensityUtil.getScreenWidth(holder.itemView.getContext()) - holder.itemView.getContext().getResources().getDimension(R.dimen.dp_40)), 3);
        // A one-element array lets the anonymous click listener change the flag. It is local to
        // this bind, so each bind starts from the collapsed branch.
        final boolean[] isShowAll = {false};
        if (isShowAll[0]) {
            textHelper.showExpanded();
        } else {
            textHelper.showCollapsed();
        }
        holder.contentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The flag flips on every tap, but showExpanded and showCollapsed only run when
                // the helper reports the text as expandable.
                isShowAll[0] = !isShowAll[0];
                if (textHelper.isExpanded()) {
                    if (isShowAll[0]) {
                        textHelper.showExpanded();
                    } else {
                        textHelper.showCollapsed();
                    }
                }
            }
        });
        holder.replyView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Carries the user name, user id and comment id of this comment as a ValueTriple,
                // the order NewsDetailActivity.onReplyEvent reads them in (hint, to_user_id, comment_id).
                EventBus.getDefault().post(new ValueTriple(item.username, item.user_id, item.id));
            }
        });
        holder.likeIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    // getAdapterPosition reads the position at tap time, so it accounts for rows
                    // inserted or removed since binding, and it is -1 while the row is being
                    // removed.
                    listener.onLikeClick(holder.getAdapterPosition(), item);
                }
            }
        });
        // The reply list is built only when the comment has replies; otherwise the whole
        // fl_comment container is hidden.
        if (!ListUtils.isEmpty(item.comment)) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // A fresh adapter on each bind, with NewsDetailReplyBinder registered for Reply items,
            // fed from a copy of item.comment placed in a new Items list.
            MultiTypeAdapter replyAdapter = new MultiTypeAdapter();
            replyAdapter.register(NewsDetailCommentItem.Reply.class, new NewsDetailReplyBinder());
            ArrayList<Object> replyItems = new Items();
            replyItems.addAll(item.comment);
            replyAdapter.setItems(replyItems);
            holder.replyList.setAdapter(replyAdapter);
            holder.replyList.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext(), RecyclerView.VERTICAL, false));
            replyAdapter.notifyDataSetChanged();
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View lineView;
        private RecyclerView replyList;
        private TextView contentView;
        private CircleImageView avatarView;
        private TextView timeView;
        private TextView likeCountView;
        private ImageView likeIcon;
        private TextView replyView;
        private FrameLayout commentLayout;

        CommentHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.lineView = itemView.findViewById(R.id.view_line);
            this.avatarView = itemView.findViewById(R.id.iv_avatar);
            this.contentView = itemView.findViewById(R.id.tv_content);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.replyView = itemView.findViewById(R.id.tv_reply);
            this.likeCountView = itemView.findViewById(R.id.tv_like_num);
            this.likeIcon = itemView.findViewById(R.id.iv_like);
            this.replyList = itemView.findViewById(R.id.rv_reply);
            this.commentLayout = itemView.findViewById(R.id.fl_comment);
        }
    }

    /**
     * Callback for like taps, given the row position and the bound comment; the binder itself
     * changes no like state or count.
     */
    public interface OnCommentActionListener {
        void onLikeClick(int position, NewsDetailCommentItem item);
    }
}
