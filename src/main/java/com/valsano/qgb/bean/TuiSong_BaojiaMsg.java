package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * Push payload (透传) as PushDemoReceiver reads it: Type is a number (9 报价推送单子, 10 收到新的报价,
 * 12 普通消息, 20 被其他设备登录, 21 集采, 22 推送通知), AboutId the id of the order the message is
 * about, Content the title and Details the body. Unlike TuiSongMsg, Type is an int here, because
 * the receiver switches on it. Passed to DialogActivity as a Serializable extra.
 */
public class TuiSong_BaojiaMsg implements Serializable {
    private static final long serialVersionUID = -9205963667952947595L;

    private int Type;
    private String AboutId;
    private String Content;
    private String Details;

    public int getType() {
        return Type;
    }

    public String getAboutId() {
        return AboutId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }
}
