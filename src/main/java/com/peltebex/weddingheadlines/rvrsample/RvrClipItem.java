/*
 * An empty item type that RvrClipBinder binds to its clip layout.
 */
package com.peltebex.weddingheadlines.rvrsample;

public class RvrClipItem {
}
