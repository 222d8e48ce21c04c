/*
 * Serializable wrapper that holds TimeRecordItem entries keyed by string.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import java.io.Serializable;
import java.util.Map;

public class TimeRecordBean implements Serializable {
    public Map<String, TimeRecordItem> map;


}
