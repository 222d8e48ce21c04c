package com.peltebex.hlokhttp;

import java.io.Serializable;

/**
 * The envelope every response is parsed into: {"iRet":"1","info":"...","data":...}. Subclasses
 * declare their own data field. iRet "1" means the server accepted the request.
 */
public class BaseHaloBean implements Serializable {

    public String iRet;

    public String info;

    /**
     * Set on the client: ResultCallback.DATA_FROM_CACHE (5006) when the bean was read from the
     * response cache instead of the network.
     */
    public int data_from;

    /**
     * Set on the client by ResultCallback: the params of the request this bean answers. Transient,
     * so Gson neither reads nor writes it.
     */
    public transient HLRequestParamsEntity requestParamsEntity;
}
