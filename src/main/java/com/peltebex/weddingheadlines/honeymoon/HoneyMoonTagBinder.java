/*
 * Renders each string of the case header's tag list as one label, inflating the case tag layout
 * and writing the string into its title text view. HoneyMoonDetailBinder registers it for String
 * items.
 */
package com.peltebex.weddingheadlines.honeymoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.weddingheadlines.R;

import me.drakeet.multitype.ItemViewBinder;

public class HoneyMoonTagBinder extends ItemViewBinder<String, HoneyMoonTagBinder.TagViewHolder> {
    @NonNull
    @Override
    protected TagViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_honeymoon_case_tag, parent, false);
        return new TagViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TagViewHolder holder, @NonNull String s) {
        // Only the text changes per bind, since the label view is looked up once when the holder
        // is built.
        holder.label.setText(s);
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        TagViewHolder(View root) {
            super(root);
            label = root.findViewById(R.id.tv_title);
        }
    }
}
