/*
 * Holds TotalCount and a MsgList of MsgListBean rating records. Each record has id strings, a Star
 * count, a description, date text, Source, a company name and an Anonymous value stored as an int.
 * Unlike several neighbouring beans, neither class implements Serializable, so they cannot go
 * where Java serialization is required. Both toString methods build one-line text; the outer one
 * delegates to the list, which for a standard list such as ArrayList prints each element through
 * MsgListBean.toString.
 */
package com.valsano.qgb.bean;

import java.util.List;

public class GetRateListByCgIdBean {

    private int TotalCount;
    private List<MsgListBean> MsgList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<MsgListBean> getMsgList() {
        return MsgList;
    }

    public void setMsgList(List<MsgListBean> MsgList) {
        this.MsgList = MsgList;
    }

    @Override
    public String toString() {
        // MsgList is concatenated directly, so MsgList need not be set first. A null list
        // prints as null.
        return "GetRateListByCgIdBean{" +
                "TotalCount=" + TotalCount +
                ", MsgList=" + MsgList +
                '}';
    }

    /**
     * Static, so records are built without an outer bean. Its ID, UserId and UserEpId are strings,
     * unlike the int ids in the other beans.
     */
    public static class MsgListBean {

        private String ID;
        private String UserId;
        private String UserEpId;
        /**
         * Star and Anonymous are plain ints with no range check, so any value set is kept and
         * printed as it is.
         */
        private int Star;
        private String Desc;
        private String AddDate;
        private int Source;
        private String FromCompName;
        private int Anonymous;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getUserEpId() {
            return UserEpId;
        }

        public void setUserEpId(String UserEpId) {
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

        /**
         * String fields are wrapped in single quotes and ints are not. For example, ID "7" with
         * Star 5 prints as ID='7', ..., Star=5, and a null string prints as 'null' inside the
         * quotes.
         */
        @Override
        public String toString() {
            return "MsgListBean{" +
                    "ID='" + ID + '\'' +
                    ", UserId='" + UserId + '\'' +
                    ", UserEpId='" + UserEpId + '\'' +
                    ", Star=" + Star +
                    ", Desc='" + Desc + '\'' +
                    ", AddDate='" + AddDate + '\'' +
                    ", Source=" + Source +
                    ", FromCompName='" + FromCompName + '\'' +
                    ", Anonymous=" + Anonymous +
                    '}';
        }
    }
}
