/*
 * Holds a list of result records, where each record is a flat set of fields that paired getters
 * and setters store and return unchanged, with no validation, parsing or derived values. The outer
 * class only wraps the list, and every per-record value lives in the nested ResultBean. Int fields
 * read 0 until set and String and Object fields read null, so a caller cannot tell an unset number
 * from a real zero. Both classes implement Serializable, so an instance goes through Java object
 * serialization as a whole.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure; adding,
 * removing or retyping a field changes it, and instances serialized before the change can no
 * longer be read back.
 */
public class OrderListBean implements Serializable {

    /**
     * Stored and returned as the same reference without copying, so changes made to the list from
     * the getter are seen by every holder of this bean; it stays null until setResult is called.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so records can be created without an OrderListBean instance; its own
     * serialVersionUID is likewise computed from its fields.
     */
    public static class ResultBean implements Serializable {
        private int ID;
        private int MemberId;
        private int UserId;
        private int CgId;
        /**
         * Dates are kept as raw strings and nothing here parses or compares them, so any ordering
         * or formatting is left to the caller.
         */
        private String CreateDate;
        private int IsDelete;
        /**
         * CaigouItem and MsgList are typed as Object, so a reader must check the runtime type with
         * instanceof before casting, and serializing the record throws NotSerializableException if
         * the value stored there is not itself serializable.
         */
        private Object CaigouItem;
        private String MemberIdUserId;
        private int IsIOffer;
        private int IsYouself;
        private String EndDate;
        private int CgUserId;
        private String Description;
        private int CgType;
        private String AttachPath;
        private int IsTax;
        private int DealType;
        private int ReceiptType;
        private String Province;
        private String City;
        private String CgNo;
        private String Remark;
        private int AddType;
        /**
         * The only boolean field; it defaults to false, while int flags such as IsDelete or IsTax
         * default to 0.
         */
        private boolean IsHasSupplement;
        private String Contact;
        private int MobileNumDisplayMode;
        private Object MsgList;
        private String FullName;
        private String UserImg;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getMemberId() {
            return MemberId;
        }

        public void setMemberId(int MemberId) {
            this.MemberId = MemberId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getCgId() {
            return CgId;
        }

        public void setCgId(int CgId) {
            this.CgId = CgId;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int IsDelete) {
            this.IsDelete = IsDelete;
        }

        public Object getCaigouItem() {
            return CaigouItem;
        }

        public void setCaigouItem(Object CaigouItem) {
            this.CaigouItem = CaigouItem;
        }

        public String getMemberIdUserId() {
            return MemberIdUserId;
        }

        public void setMemberIdUserId(String MemberIdUserId) {
            this.MemberIdUserId = MemberIdUserId;
        }

        public int getIsIOffer() {
            return IsIOffer;
        }

        public void setIsIOffer(int IsIOffer) {
            this.IsIOffer = IsIOffer;
        }

        public int getIsYouself() {
            return IsYouself;
        }

        public void setIsYouself(int IsYouself) {
            this.IsYouself = IsYouself;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public int getCgUserId() {
            return CgUserId;
        }

        public void setCgUserId(int CgUserId) {
            this.CgUserId = CgUserId;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public int getCgType() {
            return CgType;
        }

        public void setCgType(int CgType) {
            this.CgType = CgType;
        }

        public String getAttachPath() {
            return AttachPath;
        }

        public void setAttachPath(String AttachPath) {
            this.AttachPath = AttachPath;
        }

        public int getIsTax() {
            return IsTax;
        }

        public void setIsTax(int IsTax) {
            this.IsTax = IsTax;
        }

        public int getDealType() {
            return DealType;
        }

        public void setDealType(int DealType) {
            this.DealType = DealType;
        }

        public int getReceiptType() {
            return ReceiptType;
        }

        public void setReceiptType(int ReceiptType) {
            this.ReceiptType = ReceiptType;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getCgNo() {
            return CgNo;
        }

        public void setCgNo(String CgNo) {
            this.CgNo = CgNo;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getAddType() {
            return AddType;
        }

        public void setAddType(int AddType) {
            this.AddType = AddType;
        }

        /**
         * The doubled "is" comes from the field name starting with Is, so bean-style tooling
         * reports this property as isHasSupplement.
         */
        public boolean isIsHasSupplement() {
            return IsHasSupplement;
        }

        public void setIsHasSupplement(boolean IsHasSupplement) {
            this.IsHasSupplement = IsHasSupplement;
        }

        public String getContact() {
            return Contact;
        }

        public void setContact(String Contact) {
            this.Contact = Contact;
        }

        public int getMobileNumDisplayMode() {
            return MobileNumDisplayMode;
        }

        public void setMobileNumDisplayMode(int MobileNumDisplayMode) {
            this.MobileNumDisplayMode = MobileNumDisplayMode;
        }

        public Object getMsgList() {
            return MsgList;
        }

        public void setMsgList(Object MsgList) {
            this.MsgList = MsgList;
        }

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String FullName) {
            this.FullName = FullName;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }
    }
}
