package com.peltebex.hlmultitype;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * An ItemViewBinder that holds a row click listener. Subclasses call
 * {@code itemClickListener.onItemClick(item)} from their own click handlers.
 */
public abstract class ClickableItemViewBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    protected ItemClickListener<T> itemClickListener;

    /**
     * Sets the row click listener; returns this binder so it can be registered in one expression.
     */
    public ClickableItemViewBinder<T, VH> setOnItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
