/*
 * Payload holding a single status string.
 */
package com.peltebex.weddingheadlines.usercenter.bean;

import java.io.Serializable;

public class OnlineData implements Serializable {
    public String status;
}
