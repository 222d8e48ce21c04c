/*
 * Binds a place as a card showing a large cover image and its content text. Every created view and
 * every bind is also handed to the CardAdapterHelper passed in at construction.
 */
package com.peltebex.weddingheadlines.honeymoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.detail.bean.HoneyMoonPlaceItem;

import common.core.OnItemClickListener;

import library.view.card.CardAdapterHelper;

import me.drakeet.multitype.ItemViewBinder;

public class PlaceDialogBinder extends ItemViewBinder<HoneyMoonPlaceItem, PlaceDialogBinder.PlaceDialogViewHolder> {
    private OnItemClickListener<HoneyMoonPlaceItem> listener;
    private CardAdapterHelper decorator;

    public PlaceDialogBinder(CardAdapterHelper decorator) {
        this.decorator = decorator;
    }

    @NonNull
    @Override
    protected PlaceDialogViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_honeymoon_case_place_dialog, parent, false);
        // The helper receives each inflated root before the holder is built and looks up its child
        // views.
        decorator.onCreateView(root);
        return new PlaceDialogViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull PlaceDialogViewHolder holder, @NonNull HoneyMoonPlaceItem item) {
        // On each bind, before the content is set, the helper gets the view, its adapter position
        // and the adapter's total item count. With 5 places, the last card is bound with position
        // 4 and count 5.
        decorator.onBindView(holder.itemView, getPosition(holder), getAdapter().getItemCount());
        holder.cover.loadImageUrl(item.cover, HLLoadingImageView.Type.BIG);
        holder.subtitle.setText(item.content);
    }

    static class PlaceDialogViewHolder extends RecyclerView.ViewHolder {
        private HLLoadingImageView cover;
        private TextView subtitle;

        PlaceDialogViewHolder(View root) {
            super(root);
            cover = root.findViewById(R.id.iv_cover);
            subtitle = root.findViewById(R.id.tv_subtitle);
        }
    }
}
