/*
 * Binds one search label string as a clickable row. A divider line shows on every other row, and a
 * tap reports the label text to the listener from ClickableItemViewBinder.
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

public class SearchLabelViewBinder extends ClickableItemViewBinder<String, SearchLabelViewBinder.SearchLabelViewHolder> {

    @NonNull
    @Override
    protected SearchLabelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_search_label, parent, false);
        return new SearchLabelViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SearchLabelViewHolder holder, @NonNull final String label) {
        // Even adapter positions show the line: 0, 2 and 4 show it, 1 and 3 hide it. A position of
        // -1 gives -1 % 2 = -1 in Java, so the line is hidden. Both branches set visibility
        // because holders are recycled.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.line.setVisibility(View.VISIBLE);
        }else {
            holder.line.setVisibility(View.GONE);
        }
        holder.title.setText(label);

        // The captured label string itself is what the listener receives, not its position.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (itemClickListener!=null)
                    itemClickListener.onItemClick(label);
            }
        });
    }

    static class SearchLabelViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private View line;

        SearchLabelViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.view_line);
        }
    }
}
