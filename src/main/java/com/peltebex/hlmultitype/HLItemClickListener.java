package com.peltebex.hlmultitype;

/**
 * Same callback as {@link ItemClickListener}, under the name some callers use.
 */
public interface HLItemClickListener<T> extends ItemClickListener<T> {
}
