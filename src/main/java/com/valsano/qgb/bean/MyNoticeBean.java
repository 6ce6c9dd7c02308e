/*
 * Holds a count and a list of entries, each with ids, a channel type id and a title, all stored
 * exactly as set. Entries are non-static inner instances, so each is created from an outer
 * MyNoticeBean and serialized along with it.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class MyNoticeBean implements Serializable {
    /**
     * Description  我的交易公告
     */
    private static final long serialVersionUID = 1767023637198L;

    /**
     * Not tied to the list, so a count of 12 next to a 4-entry list is kept as given.
     */
    private int TotalCount;
    private List<msgListItem> MsgList;

    public int getTotalCount() {
        return this.TotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.TotalCount = totalCount;
    }


    public List<msgListItem> getMsgList() {
        return this.MsgList;
    }

    public void setMsgList(List<msgListItem> msgList) {
        this.MsgList = msgList;
    }

    /**
     * Declares no serialVersionUID, so its computed one changes whenever its fields or methods
     * change.
     */
    public class msgListItem implements Serializable{
        /**
         * Description  我的交易公告条目
         */
        private int ID;
        private int CgId;
        private int ChannelTypeId;
        private String ViewTitle;
        private int AddType;

        public int getAddType() {
            return AddType;
        }

        public void setAddType(int addType) {
            AddType = addType;
        }

        public String getViewTitle() {
            return ViewTitle;
        }

        public void setViewTitle(String viewTitle) {
            ViewTitle = viewTitle;
        }

        public int getChannelTypeId() {
            return ChannelTypeId;
        }

        public void setChannelTypeId(int channelTypeId) {
            ChannelTypeId = channelTypeId;
        }

        public int getCgId() {
            return this.CgId;
        }

        public void setCgId(int cgId) {
            this.CgId = cgId;
        }

        public int getID() {
            return this.ID;
        }

        /**
         * The parameter shadows the field, so without this. the field would stay 0.
         */
        public void setID(int ID) {
            this.ID = ID;
        }
    }
}
