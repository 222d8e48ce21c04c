/*
 * MultiType binder that draws a ListEmptyItem as a blank block, sized to the item's height and
 * filled with its background colour.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.weddingheadlines.R;

import me.drakeet.multitype.ItemViewBinder;

public class ListEmptyBinder extends ItemViewBinder<ListEmptyItem, ListEmptyBinder.ListEmptyHolder> {

    @NonNull
    @Override
    protected ListEmptyHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        View root = inflater.inflate(R.layout.item_list_empty, group, false);
        return new ListEmptyHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ListEmptyHolder holder, @NonNull ListEmptyItem item) {
        // Height is in pixels and is written into the existing params object, so the next layout
        // pass of the row uses it.
        holder.mainView.getLayoutParams().height = item.height;
        // color must be a string that Color.parseColor accepts, such as "#F5F5F5"; a malformed
        // string makes parseColor throw.
        holder.mainView.setBackgroundColor(Color.parseColor(item.color));
    }

    static class ListEmptyHolder extends RecyclerView.ViewHolder {

        private View mainView;

        ListEmptyHolder(View itemView) {
            super(itemView);

            mainView = itemView.findViewById(R.id.main);
        }

    }
}
