/*
 * Holds a score summary and a list of exchange records. Three int totals sit beside a list of
 * ListBean entries, each holding gift, recipient, shipping and timing values for one record. The
 * totals and the list are set separately. No code recomputes allExChangeCount from the list size
 * or allExChangeScore from the entries' Score values, so a list of 3 entries may carry a count of
 * 10.
 */
package com.valsano.qgb.bean;

import java.util.List;

public class ExchangeRecordBean {

    /**
     * The three totals are primitive ints and read 0 when unset, the same as an explicit 0.
     */
    private int totleScore;
    private int allExChangeScore;
    private int allExChangeCount;
    private List<ListBean> list;

    public int getTotleScore() {
        return totleScore;
    }

    public void setTotleScore(int totleScore) {
        this.totleScore = totleScore;
    }

    public int getAllExChangeScore() {
        return allExChangeScore;
    }

    public void setAllExChangeScore(int allExChangeScore) {
        this.allExChangeScore = allExChangeScore;
    }

    public int getAllExChangeCount() {
        return allExChangeCount;
    }

    public void setAllExChangeCount(int allExChangeCount) {
        this.allExChangeCount = allExChangeCount;
    }

    /**
     * Returns the stored list itself, not a copy, or null if none was set; null is different from
     * an empty list.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Holds one record. Static, so entries can be created without an ExchangeRecordBean instance.
     */
    public static class ListBean {

        /**
         * AreaAddress and Adress are two separate strings; nothing here joins them or fills one
         * from the other.
         */
        private String AreaAddress;
        private int Id;
        private int EpId;
        private int MemberId;
        private int GiftId;
        private String GiftName;
        /**
         * IsSend and IsGift are plain ints, so any value is accepted, not only 0 and 1.
         */
        private int IsSend;
        private int CityId;
        private String Adress;
        private int Score;
        private String Person;
        private String Mobile;
        private String ExpressName;
        private String ExpressNo;
        /**
         * SendTime and CreateTime are text with no parsing, so a record can carry a SendTime that
         * is earlier than its CreateTime or empty.
         */
        private String SendTime;
        private String CreateTime;
        private int TypeId;
        private int IsGift;
        /**
         * Typed Object, so a reader must check the runtime type, or null, before casting it to a
         * String.
         */
        private Object EnterPriseName;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getEpId() {
            return EpId;
        }

        public void setEpId(int EpId) {
            this.EpId = EpId;
        }

        public int getMemberId() {
            return MemberId;
        }

        public void setMemberId(int MemberId) {
            this.MemberId = MemberId;
        }

        public int getGiftId() {
            return GiftId;
        }

        public void setGiftId(int GiftId) {
            this.GiftId = GiftId;
        }

        public String getGiftName() {
            return GiftName;
        }

        public void setGiftName(String GiftName) {
            this.GiftName = GiftName;
        }

        public int getIsSend() {
            return IsSend;
        }

        public void setIsSend(int IsSend) {
            this.IsSend = IsSend;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public String getAdress() {
            return Adress;
        }

        public void setAdress(String Adress) {
            this.Adress = Adress;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public String getPerson() {
            return Person;
        }

        public void setPerson(String Person) {
            this.Person = Person;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getExpressName() {
            return ExpressName;
        }

        public void setExpressName(String ExpressName) {
            this.ExpressName = ExpressName;
        }

        public String getExpressNo() {
            return ExpressNo;
        }

        public void setExpressNo(String ExpressNo) {
            this.ExpressNo = ExpressNo;
        }

        public String getSendTime() {
            return SendTime;
        }

        public void setSendTime(String SendTime) {
            this.SendTime = SendTime;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public int getIsGift() {
            return IsGift;
        }

        public void setIsGift(int IsGift) {
            this.IsGift = IsGift;
        }

        public Object getEnterPriseName() {
            return EnterPriseName;
        }

        public void setEnterPriseName(Object EnterPriseName) {
            this.EnterPriseName = EnterPriseName;
        }

        public String getAreaAddress() {
            return AreaAddress;
        }

        public void setAreaAddress(String AreaAddress) {
            this.AreaAddress = AreaAddress;
        }
    }
}
