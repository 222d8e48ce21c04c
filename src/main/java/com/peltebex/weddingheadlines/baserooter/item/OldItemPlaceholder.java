/*
 * Empty class with no fields or methods, usable only as a type marker.
 */
package com.peltebex.weddingheadlines.baserooter.item;

public class OldItemPlaceholder {
}
