/*
 * Holds a Boolean msg flag with a channel id and cgId, all public and each with matching
 * accessors.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class ReturnMsgQuick implements Serializable{
    private static final long serialVersionUID = -5475313039391919781L;

    public Boolean getMsg() {
        return msg;
    }

    public void setMsg(Boolean msg) {
        this.msg = msg;
    }

    /**
     * Here msg is a Boolean rather than text, and it stays null until set.
     */
    public Boolean msg;

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public int getCgId() {
        return cgId;
    }

    public void setCgId(int cgId) {
        this.cgId = cgId;
    }

    public int ChannelId;

    public int cgId;

}
