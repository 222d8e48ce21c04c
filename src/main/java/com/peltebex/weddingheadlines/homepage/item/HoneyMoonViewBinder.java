/*
 * Binds one card in the category panel's horizontal list: a medium cover image and the item name,
 * with an extra left inset on the first card only.
 */
package com.peltebex.weddingheadlines.homepage.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.weddingheadlines.R;
import com.peltebex.weddingheadlines.homepage.bean.HoneyMoonItem;

import me.drakeet.multitype.ItemViewBinder;

public class HoneyMoonViewBinder extends ItemViewBinder<HoneyMoonItem,HoneyMoonViewBinder.HoneyMoonViewHolder>{

    @NonNull
    @Override
    protected HoneyMoonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_honeymoon_case_child, parent, false);
        return new HoneyMoonViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull HoneyMoonViewHolder holder, @NonNull HoneyMoonItem item) {
        // Only the first item gets a left margin
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Both branches assign the margin because holders are recycled; a holder first bound at
        // position 0 and reused at another position would otherwise keep the dp_20 inset.
        // getPosition gives this holder's position in the nested adapter.
        if (getPosition(holder) == 0) {
            params.leftMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_20);
        }else {
            params.leftMargin = 0;
        }

        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {

            }
        });

        //数据
        holder.cover.loadImageUrl(item.cover, HLLoadingImageView.Type.MIDDLE);
        holder.title.setText(item.name);
    }

    static class HoneyMoonViewHolder extends RecyclerView.ViewHolder{
        private HLLoadingImageView cover;
        private TextView title;

        HoneyMoonViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

}
