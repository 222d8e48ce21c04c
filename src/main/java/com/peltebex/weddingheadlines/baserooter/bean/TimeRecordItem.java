/*
 * Serializable record of a name, phone and uuid, with two long time values.
 */
package com.peltebex.weddingheadlines.baserooter.bean;

import java.io.Serializable;

public class TimeRecordItem implements Serializable {

    public String name;
    public String phone;
    public String  uuid;

    public long time ;
    public long live_time ;

}
