package com.peltebex.hlmultitype;

/**
 * Click callback of a list row: the bound item, plus optional extra values.
 */
public interface ItemClickListener<T> {

    void onItemClick(T item, String... extra);
}
