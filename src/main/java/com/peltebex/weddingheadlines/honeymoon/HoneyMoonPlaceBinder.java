/*
 * Binds one place card in the horizontal place list of the case header: a medium cover image, a
 * name, content text and a two-digit sequence number. A tap on the card passes the bound item to
 * an optional OnItemClickListener set through setListener. HoneyMoonDetailBinder uses that
 * listener to forward the selection.
 */
package com.peltebex.weddingheadlines.honeymoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonPlaceItem;

import common.core.OnItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class HoneyMoonPlaceBinder extends ItemViewBinder<HoneyMoonPlaceItem, HoneyMoonPlaceBinder.PlaceViewHolder> {
    private OnItemClickListener<HoneyMoonPlaceItem> listener;

    public HoneyMoonPlaceBinder setListener(OnItemClickListener<HoneyMoonPlaceItem> listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected PlaceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_honeymoon_case_place, parent, false);
        return new PlaceViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PlaceViewHolder holder, @NonNull HoneyMoonPlaceItem item) {
        // only the first item gets a left margin
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (getPosition(holder) == 0) {
            lp.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_20);
        } else {
            lp.leftMargin = 0;
        }
        holder.cover.loadImageUrl(item.cover, HLLoadingImageView.Type.MIDDLE);
        holder.title.setText(item.name);
        holder.subtitle.setText(item.content);
        // Numbers are one-based and zero-padded to at least two digits: adapter position 0 shows
        // "01", position 9 shows "10" and position 99 shows "100".
        holder.numberLabel.setText(String.format("%02d", holder.getAdapterPosition() + 1));
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The listener is read when the tap happens, so one set or cleared after binding
                // takes effect; with none set, a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        private HLLoadingImageView cover;
        private TextView title;
        private TextView subtitle;
        private TextView numberLabel;

        PlaceViewHolder(View root) {
            super(root);
            cover = root.findViewById(R.id.iv_cover);
            title = root.findViewById(R.id.tv_title);
            subtitle = root.findViewById(R.id.tv_subtitle);
            numberLabel = root.findViewById(R.id.tv_num);
        }
    }
}
