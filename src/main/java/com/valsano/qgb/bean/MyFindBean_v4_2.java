/*
 * Stores a count and a list of item records, where each item is a flat set of int, double, String
 * and Boolean fields with plain getters and setters. No accessor validates, converts or derives
 * anything, so every getter returns exactly what the last setter call stored, or the Java default
 * if none was made. Both levels are Serializable. Each item is a non-static inner instance, so it
 * carries a hidden reference to the outer object that created it and is written out along with it.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class MyFindBean_v4_2 implements Serializable{
    /**
     * Description  我的采购
     */
    private static final long serialVersionUID = 1767023637198L;

    /**
     * Kept separately from MsgList and never compared with its size, so a count of 25 next to a
     * 10-item list is stored as given. It is 0 until setTotalCount is called.
     */
    private int TotalCount;
    /**
     * Null until setMsgList is called. The getter returns this same list object, so a caller that
     * adds or removes elements changes the bean's contents directly.
     */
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
     * Non-static inner class: an item can only be created from an existing outer instance, as in
     * outer.new msgListItem(). Serializing a single item also writes that outer instance,
     * including its whole MsgList.
     */
    public class msgListItem implements Serializable{
        /**
         * Description  我的采购条目
         */

        private int BaoJiaType;
        private String AddDate;
        /**
         * The int fields here default to 0, so an unset count or id cannot be told apart from a
         * real value of 0.
         */
        private int BaojiaNum;
        private int CaigouDetailId;
        private int CaigouId;
        private int CgType;
        private int CurBaoJiaNum;
        private int DealType;
        private String Description;
        /**
         * EndDate, TimeLeft and EndDay are independent fields and no code derives one from
         * another, so setting one leaves the other two unchanged.
         */
        private String EndDate;
        private String TimeLeft;
        private int EndDay;
        private int EpId;
        /**
         * IsCheXiao, like IsTax, IsDelete and the other Is-prefixed ints, accepts any integer,
         * because no code here limits it to 0 and 1.
         */
        private int IsCheXiao;
        private int IsTax;
        private int MemberId;
        private String Mobile;
        private String Name;
        private String Province;
        private int ReceiptType;
        private String Remark;
        private int Status;
        /**
         * Stored as a double, so fractions are kept with binary rounding: a value computed as 0.1
         * + 0.2 is held as 0.30000000000000004.
         */
        private double Ton;
        /**
         * XAxis and YAxis are kept as text with no format check, so any string, including null, is
         * accepted.
         */
        private String XAxis;
        private String YAxis;
        private String City;
        private int AddType;
        private int IsIOffer;

        /**
         * Boxed Boolean rather than boolean, so it is null until set. Using getIsNoticeContact()
         * in an if or assigning it to a primitive boolean throws NullPointerException while it is
         * null.
         */
        private Boolean IsNoticeContact;

        private String AttachPath;

        private int IsDelete;
        private int BaoJiaCount;

        public int getAddType() {
            return this.AddType;
        }

        public void setAddType(int addType) {
            this.AddType = addType;
        }

        public int getBaoJiaType() {
            return this.BaoJiaType;
        }

        public void setBaoJiaType(int baoJiaType) {
            this.BaoJiaType = baoJiaType;
        }

        public int getBaojiaNum() {
            return this.BaojiaNum;
        }

        public void setBaojiaNum(int baojiaNum) {
            this.BaojiaNum = baojiaNum;
        }

        public int getCaigouDetailId() {
            return this.CaigouDetailId;
        }

        public void setCaigouDetailId(int caigouDetailId) {
            this.CaigouDetailId = caigouDetailId;
        }

        public int getCaigouId() {
            return this.CaigouId;
        }

        public void setCaigouId(int caigouId) {
            this.CaigouId = caigouId;
        }

        public int getCgType() {
            return this.CgType;
        }

        public void setCgType(int cgType) {
            this.CgType = cgType;
        }

        public int getCurBaoJiaNum() {
            return this.CurBaoJiaNum;
        }

        public void setCurBaoJiaNum(int curBaoJiaNum) {
            this.CurBaoJiaNum = curBaoJiaNum;
        }

        public int getDealType() {
            return this.DealType;
        }

        public void setDealType(int dealType) {
            this.DealType = dealType;
        }

        public String getDescription() {
            return this.Description;
        }

        public void setDescription(String description) {
            this.Description = description;
        }

        public String getEndDate() {
            return this.EndDate;
        }

        public void setEndDate(String endDate) {
            this.EndDate = endDate;
        }

        public int getEndDay() {
            return this.EndDay;
        }

        public void setEndDay(int endDay) {
            this.EndDay = endDay;
        }

        public int getEpId() {
            return this.EpId;
        }

        public void setEpId(int epId) {
            this.EpId = epId;
        }

        public int getIsCheXiao() {
            return this.IsCheXiao;
        }

        public void setIsCheXiao(int isCheXiao) {
            this.IsCheXiao = isCheXiao;
        }

        public int getIsIOffer() {
            return IsIOffer;
        }

        /**
         * The parameter is spelled isIOffer, so the bare name IsIOffer still refers to the field
         * and the assignment reaches it without this.
         */
        public void setIsIOffer(int isIOffer) {
            IsIOffer = isIOffer;
        }

        public int getIsTax() {
            return this.IsTax;
        }

        public void setIsTax(int isTax) {
            this.IsTax = isTax;
        }

        public int getMemberId() {
            return this.MemberId;
        }

        public void setMemberId(int memberId) {
            this.MemberId = memberId;
        }

        public String getMobile() {
            return this.Mobile;
        }

        public void setMobile(String mobile) {
            this.Mobile = mobile;
        }

        public String getName() {
            return this.Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getProvince() {
            return this.Province;
        }

        public void setProvince(String province) {
            this.Province = province;
        }

        public int getReceiptType() {
            return this.ReceiptType;
        }

        public void setReceiptType(int receiptType) {
            this.ReceiptType = receiptType;
        }

        public String getRemark() {
            return this.Remark;
        }

        public void setRemark(String remark) {
            this.Remark = remark;
        }

        public int getStatus() {
            return this.Status;
        }

        public void setStatus(int status) {
            this.Status = status;
        }

        public double getTon() {
            return this.Ton;
        }

        public void setTon(double ton) {
            this.Ton = ton;
        }

        public String getTimeLeft() {
            return this.TimeLeft;
        }

        public void setTimeLeft(String timeLeft) {
            this.TimeLeft = timeLeft;
        }

        public String getXAxis() {
            return this.XAxis;
        }

        /**
         * The parameter has the same name as the field, so this.XAxis is what reaches the field.
         * Without it the parameter would be assigned to itself and the field would stay null.
         */
        public void setXAxis(String XAxis) {
            this.XAxis = XAxis;
        }

        public String getYAxis() {
            return this.YAxis;
        }

        public void setYAxis(String YAxis) {
            this.YAxis = YAxis;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        /**
         * Returns the boxed value as is, null included, so callers must handle the unset case
         * themselves.
         */
        public Boolean getIsNoticeContact() {
            return IsNoticeContact;
        }

        public void setIsNoticeContact(Boolean isNoticeContact) {
            IsNoticeContact = isNoticeContact;
        }

        /**
         * Stores the given string unchecked; null or any other text is kept.
         */
        public void setAttachPath(String attachPath) {
            AttachPath = attachPath;
        }

        public String getAttachPath() {
            return AttachPath;
        }

        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int isDelete) {
            IsDelete = isDelete;
        }

        public int getBaoJiaCount() {
            return BaoJiaCount;
        }

        /**
         * Overwrites the count outright; nothing here increments it or ties it to BaojiaNum or
         * CurBaoJiaNum.
         */
        public void setBaoJiaCount(int baoJiaCount) {
            BaoJiaCount = baoJiaCount;
        }
    }
}
