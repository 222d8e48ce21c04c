// Stand-in for FlycoTabLayout's OnTabSelectListener (library not served here): told when a tab is
// clicked, onTabSelect for another tab, onTabReselect for the current one.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
