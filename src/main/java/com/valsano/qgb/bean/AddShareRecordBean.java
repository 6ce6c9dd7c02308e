/*
 * Holds a response made of a total count and one nested record. The record carries ids, a star
 * value, a description, a date string, a source code, a company name and an anonymous flag, each
 * with a plain getter and setter.
 */
package com.valsano.qgb.bean;

/**
 * 功能:评论返回bean页
 */
public class AddShareRecordBean {

    private int TotalCount;
    /**
     * Despite its name, this field holds a single MsgListBean and not a list, so code reading it
     * must not expect a collection.
     */
    private MsgListBean MsgList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public MsgListBean getMsgList() {
        return MsgList;
    }

    public void setMsgList(MsgListBean MsgList) {
        this.MsgList = MsgList;
    }

    /**
     * Every int field defaults to 0 and every String to null when unset, so 0 cannot be told apart
     * from a missing value.
     */
    public static class MsgListBean {
        private int ID;
        private int UserId;
        private int UserEpId;
        private int Star;
        private String Desc;
        /**
         * Kept as a raw string; this class does no date parsing or formatting.
         */
        private String AddDate;
        private int Source;
        private String FromCompName;
        /**
         * Stored as an int rather than a boolean; this class puts no limit on its range.
         */
        private int Anonymous;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getUserEpId() {
            return UserEpId;
        }

        public void setUserEpId(int UserEpId) {
            this.UserEpId = UserEpId;
        }

        public int getStar() {
            return Star;
        }

        public void setStar(int Star) {
            this.Star = Star;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        public int getSource() {
            return Source;
        }

        public void setSource(int Source) {
            this.Source = Source;
        }

        public String getFromCompName() {
            return FromCompName;
        }

        public void setFromCompName(String FromCompName) {
            this.FromCompName = FromCompName;
        }

        public int getAnonymous() {
            return Anonymous;
        }

        public void setAnonymous(int Anonymous) {
            this.Anonymous = Anonymous;
        }
    }


}
