package com.peltebex.hlmultitype;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Same binder base as {@link ClickableItemViewBinder}, under the name some binders use.
 */
public abstract class BaseItemBinder<T, VH extends RecyclerView.ViewHolder> extends ClickableItemViewBinder<T, VH> {
}
