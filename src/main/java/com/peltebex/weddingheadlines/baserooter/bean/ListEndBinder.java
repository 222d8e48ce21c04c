/*
 * MultiType binder for the end-of-list footer row. Binding applies the ListEndItem's optional
 * margins and background colour to the title text. It then sets the body layout's visibility and
 * makes the row span all columns when it sits in a staggered grid. applyLayout is public and
 * static, so it can also be called on views outside this binder.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.peltebex.weddingheadlines.R;

import me.drakeet.multitype.ItemViewBinder;

public class ListEndBinder extends ItemViewBinder<ListEndItem, ListEndBinder.ListEndHolder> {

    @NonNull
    @Override
    protected ListEndHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        View root = inflater.inflate(R.layout.item_list_end, group, false);
        return new ListEndHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ListEndHolder holder, @NonNull ListEndItem item) {
        applyLayout(holder.titleView, holder.bodyLayout, item);
        // visiable holds a View visibility constant, VISIBLE unless the item changed it.
        holder.bodyLayout.setVisibility(item.visiable);
    }

    /**
     * titleView must sit inside a LinearLayout, because its params are cast to
     * LinearLayout.LayoutParams.
     */
    public static void applyLayout(TextView titleView, LinearLayout layout, ListEndItem item) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();

        // -1 is ListEndItem's unset marker, so the layout's own margin stays unless a value was
        // given; for example, margin_top 20 with margin_bottom -1 changes only the top margin.
        if (item.margin_top != -1) {
            layoutParams.topMargin = item.margin_top;
        }
        if (item.margin_bottom != -1) {
            layoutParams.bottomMargin = item.margin_bottom;
        }
        titleView.setLayoutParams(layoutParams);
        // A null color keeps the layout's background; otherwise the Integer is unboxed to an ARGB
        // int.
        if (item.color != null) {

            titleView.setBackgroundColor(item.color);
        }

        // Applies only when layout is the view attached to a RecyclerView with a
        // StaggeredGridLayoutManager; full span stretches the footer across every column instead
        // of leaving it in one.
        if (layout.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layout.getLayoutParams()).setFullSpan(true);
        }

    }


    static class ListEndHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private LinearLayout bodyLayout;

        ListEndHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_main);
            bodyLayout = itemView.findViewById(R.id.ll_main);
        }

    }
}
