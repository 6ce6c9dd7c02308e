/*
 * Holds a total count and a list of messages. Each MsgListBean entry carries a type, content text,
 * a date string, two sender ids, a sender company name and an Anonymous int. TotalCount and
 * MsgList are set separately, and nothing ties TotalCount to MsgList.size(), so a list of 20
 * entries can carry a TotalCount of 57.
 */
package com.valsano.qgb.bean;

import java.util.List;

public class GetAccusationListByCgIdBean {

    /**
     * A primitive int, so an unset count reads 0 even when MsgList has entries.
     */
    private int TotalCount;
    private List<MsgListBean> MsgList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    /**
     * Returns the stored list, not a copy, or null if none was set.
     */
    public List<MsgListBean> getMsgList() {
        return MsgList;
    }

    public void setMsgList(List<MsgListBean> MsgList) {
        this.MsgList = MsgList;
    }

    /**
     * Holds one message entry. Static, so entries can be built without a
     * GetAccusationListByCgIdBean.
     */
    public static class MsgListBean {

        private int ID;
        private int TypeId;
        private String Content;
        /**
         * Text with no parsing, so sorting entries by it compares characters, not moments in time.
         */
        private String AddDate;
        /**
         * FromId and FromMid are separate ints; nothing here checks that they match or that
         * FromCompName agrees with either.
         */
        private int FromId;
        private int FromMid;
        private String FromCompName;
        /**
         * Any int is accepted, not only 0 and 1, and nothing here hides FromCompName based on its
         * value.
         */
        private int Anonymous;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        public int getFromId() {
            return FromId;
        }

        public void setFromId(int FromId) {
            this.FromId = FromId;
        }

        public int getFromMid() {
            return FromMid;
        }

        public void setFromMid(int FromMid) {
            this.FromMid = FromMid;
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
