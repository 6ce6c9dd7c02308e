/*
 * Holds a count and a list of entries, each a flat record of ids, texts and status flags with
 * plain accessors that store and return values unchanged. Entries are non-static inner instances,
 * so each one is created from an outer MyMessageBean and serialized together with it.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class MyMessageBean implements Serializable {
    /**
     * Description  我的消息列表
     */
    private static final long serialVersionUID = 1767023637198L;

    /**
     * Independent of MsgList.size(), and 0 until set.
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
     * Non-static inner class, so entries are created as bean.new msgListItem(). It declares no
     * serialVersionUID, so its computed one changes with its shape.
     */
    public class msgListItem implements Serializable{
        /**
         * Description  我的消息条目
         */

        private int FormMemberId;
        /**
         * Null until set, so if (item.getIsRead()) throws NullPointerException on an unset entry.
         * Boolean.TRUE.equals(item.getIsRead()) treats null as false.
         */
        private Boolean IsRead;
        private int MsgTypeId;
        private String TempText;
        private String TempTitle;
        /**
         * FormMemberId and ToMemberId are ints that default to 0 when absent.
         */
        private int ToMemberId;
        private int AddType;
        private int CgId;
        private int ID;

        /**
         * These three Boolean flags and the int CgStatus are stored independently, and no code
         * keeps them consistent with one another.
         */
        private Boolean CgIsExpired;
        private Boolean CgIsDelete;
        private Boolean CgIsCheXiao;
        private int CgStatus;

        public Boolean getCgIsExpired() {
            return CgIsExpired;
        }

        public void setCgIsExpired(Boolean cgIsExpired) {
            CgIsExpired = cgIsExpired;
        }

        public Boolean getCgIsDelete() {
            return CgIsDelete;
        }

        public void setCgIsDelete(Boolean cgIsDelete) {
            CgIsDelete = cgIsDelete;
        }

        public Boolean getCgIsCheXiao() {
            return CgIsCheXiao;
        }

        public void setCgIsCheXiao(Boolean cgIsCheXiao) {
            CgIsCheXiao = cgIsCheXiao;
        }

        public int getCgStatus() {
            return CgStatus;
        }

        public void setCgStatus(int cgStatus) {
            CgStatus = cgStatus;
        }

        public Boolean getIsRead() {
            return this.IsRead;
        }

        public void setIsRead(Boolean isRead) {
            this.IsRead = isRead;
        }

        public int getMsgTypeId() {
            return this.MsgTypeId;
        }

        public void setMsgTypeId(int msgTypeId) {
            this.MsgTypeId = msgTypeId;
        }

        public String getTempText() {
            return this.TempText;
        }

        public void setTempText(String tempText) {
            this.TempText = tempText;
        }

        public String getTempTitle() {
            return this.TempTitle;
        }

        public void setTempTitle(String tempTitle) {
            this.TempTitle = tempTitle;
        }

        public int getToMemberId() {
            return this.ToMemberId;
        }

        public void setToMemberId(int toMemberId) {
            this.ToMemberId = toMemberId;
        }

        public int getFormMemberId() {
            return this.FormMemberId;
        }

        public void setFormMemberId(int formMemberId) {
            this.FormMemberId = formMemberId;
        }

        public int getAddType() {
            return this.AddType;
        }

        public void setAddType(int addType) {
            this.AddType = addType;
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
         * The parameter shadows the field, so this.ID is required for the value to be stored.
         */
        public void setID(int ID) {
            this.ID = ID;
        }
    }
}
