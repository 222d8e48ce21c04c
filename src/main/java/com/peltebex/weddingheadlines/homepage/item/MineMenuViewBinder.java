/*
 * Binds one menu entry. The icon view's background is taken from the item's resource id and the
 * label from its title, and a tap hands the item to the click listener held by
 * ClickableItemViewBinder.
 */
package com.peltebex.weddingheadlines.homepage.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.hlmultitype.ClickableItemViewBinder;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.homepage.bean.MineMenuItem;

public class MineMenuViewBinder extends ClickableItemViewBinder<MineMenuItem, MineMenuViewBinder.MineMenuViewHolder> {

    @NonNull
    @Override
    protected MineMenuViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_mine_menu, parent, false);
        return new MineMenuViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull MineMenuViewHolder holder, @NonNull final MineMenuItem item) {
        //背景
        holder.icon.setBackgroundResource(item.res_id);
        //文字
        holder.title.setText(item.title);
        // The item is captured on each bind, so a recycled row reports the item it currently
        // shows; a tap does nothing when no listener has been set.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (itemClickListener!=null)
                    itemClickListener.onItemClick(item);
            }
        });
    }

    static class MineMenuViewHolder extends RecyclerView.ViewHolder {
        private View icon;
        private TextView title;

        MineMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.view_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

}
