package common.core;

/**
 * Called with the item of a list row that was clicked.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T item);
}
