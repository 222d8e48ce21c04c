/*
 * Serializable payload holding a list of NewsCateListItem entries, each an id and a name.
 */
package com.peltebex.weddingheadlines.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class NewsCateListData implements Serializable {

    public List<NewsCateListItem> list;
}
