/*
 * Subclasses ItemTouchHelper without changing its behavior: the constructor passes the callback
 * through and startDrag only delegates to the superclass.
 */
package com.peltebex.weddingheadlines.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomItemTouchHelper extends ItemTouchHelper {
    public CustomItemTouchHelper(@NonNull Callback callback) {
        super(callback);
    }

    @Override
    public void startDrag(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.startDrag(viewHolder);
    }
}
