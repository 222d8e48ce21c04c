/*
 * BaseHaloBean response whose data wraps one code string in the inner class VerCodeData.
 */
package com.peltebex.weddingheadlines.baserooter.login.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class VerCodeBean extends BaseHaloBean {

    public VerCodeData data;


    public class VerCodeData implements Serializable {

        public String code;
    }
}
