/*
 * Request body carrying the protocol id and protocol type used when signing a protocol. Both ints
 * are fixed in the constructor and can be changed through the setters; no range check is made
 * here.
 */
package com.solsalor.common.data.bean.request;

import com.solsalor.common.data.http.BaseRequestModel;

/**
 * Description : 签署协议
 */

public class SignProtocolRequest extends BaseRequestModel {
    private int protocolId;
    private int protocolType;

    public SignProtocolRequest(int protocolId, int protocolType) {
        this.protocolId = protocolId;
        this.protocolType = protocolType;
    }

    public int getProtocolId() {
        return protocolId;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolId(int protocolId) {
        this.protocolId = protocolId;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }
}
