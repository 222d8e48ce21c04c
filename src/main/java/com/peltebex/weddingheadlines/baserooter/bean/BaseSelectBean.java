/*
 * Base class for selectable list items: two separate flags that both start false, a display name,
 * and an int bold marker.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import java.io.Serializable;

public class BaseSelectBean implements Serializable {
    public boolean is_selected = false;
    public boolean  is_checked = false;//选中标志
    public String display_select_name;
    public int is_bold;

}
