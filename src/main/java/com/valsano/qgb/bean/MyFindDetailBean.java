/*
 * Models a nested record. The outer object holds one ListMsg in Msg, and ListMsg holds header
 * fields plus three lists: MsgList of msgListItem rows, and EvaluateList and ReportList, both of
 * EvaluateListBean. Every class only stores what its setters receive, and no method computes or
 * checks a value. msgListItem and ListMsg are non-static inner classes, so creating either needs
 * an existing MyFindDetailBean, and serializing them writes that instance too. EvaluateListBean is
 * static and can be created and serialized on its own.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class MyFindDetailBean implements Serializable {
    /**
     * This UID covers the outer class only. The three nested classes declare none, so their
     * computed UIDs change with their fields or methods, and older serialized copies of them then
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 111122L;
    /**
     * Null until setMsg is called. A chain such as getMsg().getMsgList() must check both levels
     * for null, because neither object is created here.
     */
    private ListMsg Msg;

    public ListMsg getMsg() {
        return Msg;
    }

    public void setMsg(ListMsg msg) {
        Msg = msg;
    }

    /**
     * Inner (non-static) class: rows are created as bean.new msgListItem() and keep a hidden
     * reference to that bean. It is distinct from the same-named inner types of the other beans,
     * and within this file the simple name always means this class.
     */
    public class msgListItem implements Serializable {
        /**
         * Description  我的采购-采购单明细部分
         */
        private int BaojiaCount;

        /**
         * These accessors appear above the field they use. Java resolves instance fields
         * regardless of where they are declared, so reordering declarations in this class does not
         * change behavior.
         */
        public int getUnreadBaoJiaCount() {
            return UnreadBaoJiaCount;
        }

        public void setUnreadBaoJiaCount(int unreadBaoJiaCount) {
            UnreadBaoJiaCount = unreadBaoJiaCount;
        }

        /**
         * Separate from BaojiaCount and never checked against it, so an unread count of 5 with a
         * total of 3 is stored as given.
         */
        private int UnreadBaoJiaCount;

        private String CaigouMobile;

        public String getBJProductArea() {
            return BJProductArea;
        }

        /**
         * The parameter shadows the field, so this.BJProductArea is required. Without it the
         * parameter would be assigned to itself and the field would stay null.
         */
        public void setBJProductArea(String BJProductArea) {
            this.BJProductArea = BJProductArea;
        }

        private String BJProductArea;

        public String getCaigouMobile() {
            return CaigouMobile;
        }

        public void setCaigouMobile(String caigouMobile) {
            CaigouMobile = caigouMobile;
        }

        public int getBaojiaCount() {
            return BaojiaCount;
        }

        public void setBaojiaCount(int baojiaCount) {
            BaojiaCount = baojiaCount;
        }

        /**
         * TimeLeft and EndDate are independent strings, and nothing here derives one from the
         * other.
         */
        private String TimeLeft;
        private int CaigouDetailId;
        /**
         * The row's CgId and the parent ListMsg's CaigouId are separate fields, and nothing copies
         * one into the other. Any match between them holds only if the caller sets both.
         */
        private int CgId;
        private String City;
        private String Cz;
        private String DeliveryArea;
        private String EndDate;
        private String Gg;
        private String Pm;

        /**
         * ProductArea, BJProductArea and DeliveryArea are three separate strings, so setting one
         * leaves the others untouched.
         */
        private String ProductArea;
        /**
         * Price is text, not a number, so comparing two prices compares characters: "10" orders
         * before "9". Any string, including null, is stored unchanged.
         */
        private String Price;
        private String Product;
        private String Province;
        private int Status;
        /**
         * A double that defaults to 0.0 when never set, so an unset tonnage reads the same as a
         * real zero.
         */
        private double Ton;
        private String Unit;
        private String XAxis;
        private String YAxis;
        private String Zl;
        /**
         * Defaults to 0 when unset, so a row whose deal id was never filled in reads the same as
         * one holding id 0.
         */
        private int DealBjId;//成交报价Id

        public String getTimeLeft() {
            return TimeLeft;
        }

        public void setTimeLeft(String timeLeft) {
            this.TimeLeft = timeLeft;
        }

        public int getCaigouDetailId() {
            return this.CaigouDetailId;
        }

        public void setCaigouDetailId(int caigouDetailId) {
            this.CaigouDetailId = caigouDetailId;
        }

        public int getCgId() {
            return this.CgId;
        }

        public void setCgId(int cgId) {
            this.CgId = cgId;
        }

        public String getCity() {
            return this.City;
        }

        public void setCity(String city) {
            this.City = city;
        }

        public String getCz() {
            return this.Cz;
        }

        public void setCz(String cz) {
            this.Cz = cz;
        }

        public String getDeliveryArea() {
            return this.DeliveryArea;
        }

        public void setDeliveryArea(String deliveryArea) {
            this.DeliveryArea = deliveryArea;
        }

        public String getEndDate() {
            return this.EndDate;
        }

        public void setEndDate(String endDate) {
            this.EndDate = endDate;
        }

        public String getGg() {
            return this.Gg;
        }

        public void setGg(String gg) {
            this.Gg = gg;
        }

        public String getPm() {
            return this.Pm;
        }

        public void setPm(String pm) {
            this.Pm = pm;
        }

        public String getProductArea() {
            return this.ProductArea;
        }

        public void setProductArea(String productArea) {
            this.ProductArea = productArea;
        }

        public String getProvince() {
            return this.Province;
        }

        public void setProvince(String province) {
            this.Province = province;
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

        public String getUnit() {
            return this.Unit;
        }

        public void setUnit(String unit) {
            this.Unit = unit;
        }

        public String getXAxis() {
            return this.XAxis;
        }

        /**
         * The parameter shadows the field, so this.XAxis is what stores the value.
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

        public String getZl() {
            return this.Zl;
        }

        public void setZl(String zl) {
            this.Zl = zl;
        }

        public String getPrice() {
            return this.Price;
        }

        public void setPrice(String price) {
            this.Price = price;
        }

        public String getProduct() {
            return this.Product;
        }

        public void setProduct(String product) {
            this.Product = product;
        }

        public int getDealBjId() {
            return DealBjId;
        }

        public void setDealBjId(int dealBjId) {
            DealBjId = dealBjId;
        }
    }

    /**
     * Static nested class: it is created with new MyFindDetailBean.EvaluateListBean() without an
     * outer instance and is serialized without one. The same type is the element of both
     * EvaluateList and ReportList, so what an entry means depends on which list holds it.
     */
    public static class EvaluateListBean implements Serializable {
        private int ID;
        private String TypeName;
        /**
         * Sort is only stored. Nothing here orders EvaluateList or ReportList by it, so a caller
         * that needs that order must sort the list itself.
         */
        private int Sort;
        private int AType;

        public int getID() {
            return ID;
        }

        /**
         * Each setter in this class takes a parameter with the field's exact name, so the this.
         * prefix is what writes the field. Dropping it would assign the parameter to itself and
         * leave the field at its default, 0 or null.
         */
        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public int getAType() {
            return AType;
        }

        public void setAType(int AType) {
            this.AType = AType;
        }
    }

    /**
     * Inner class holding one entry's header fields and its rows. Because it is non-static, it is
     * created as bean.new ListMsg() and serialized together with that bean.
     */
    public class ListMsg implements Serializable {
        /**
         * Description  我的采购-采购单明细部分
         */

        private String BJDeliveryArea;//成交报价-发货地区

        public String getBJDeliveryArea() {
            return BJDeliveryArea;
        }

        public void setBJDeliveryArea(String BJDeliveryArea) {
            this.BJDeliveryArea = BJDeliveryArea;
        }

        private String BJRemark;

        public String getBJRemark() {
            return BJRemark;
        }

        public void setBJRemark(String BJRemark) {
            this.BJRemark = BJRemark;
        }

        public int getMobileNumDisplayMode() {
            return MobileNumDisplayMode;
        }

        // The passed value is ignored.
        public void setMobileNumDisplayMode(int mobileNumDisplayMode) {
        }

        public String getContact() {
            return Contact;
        }

        public void setContact(String contact) {
            Contact = contact;
        }

        private int MobileNumDisplayMode;
        private String Contact;
        /**
         * An int rather than a boolean, so any integer is accepted; nothing here restricts it to 0
         * and 1.
         */
        private int IsDelete;
        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int isDelete) {
            IsDelete = isDelete;
        }

        //保存采购时的单号
        private String CgNo;

        public String getCgNo() {
            return CgNo;
        }

        public void setCgNo(String cgNo) {
            CgNo = cgNo;
        }

        public Boolean getExistsValidBaoJia() {
            return ExistsValidBaoJia;
        }

        public void setExistsValidBaoJia(Boolean existsValidBaoJia) {
            ExistsValidBaoJia = existsValidBaoJia;
        }

        /**
         * Boxed Boolean, null until set. Unboxing it in a condition while it is null throws
         * NullPointerException.
         */
        private Boolean ExistsValidBaoJia;

        public int getCheHuiBjCount() {
            return CheHuiBjCount;
        }

        public void setCheHuiBjCount(int cheHuiBjCount) {
            CheHuiBjCount = cheHuiBjCount;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        /**
         * Stored apart from MsgList, so a TotalCount of 8 next to a list of 3 rows is kept as
         * given.
         */
        private int TotalCount;
        /**
         * CheHuiBjCount and CheHuiCount are two distinct counters with their own setters, so
         * updating one leaves the other unchanged.
         */
        private int CheHuiBjCount;
        private int CaigouId;
        private int MemberId;
        private String Mobile;
        private String Name;
        private int Status;
        private String Description;
        private int CgType;
        private String Remark;


        private String AttachPath;
        private int IsTax;
        private int DealType;
        private int ReceiptType;
        private String Province;
        private String City;
        private String AddDate;
        private int AddType;
        private String EndDate;
        private String TimeLeft;
        private String XAxis;
        private String YAxis;

        //求购单下的所有设备信息
        private List<msgListItem> MsgList;

        private int CheHuiCount;
        private List<EvaluateListBean> EvaluateList;//求购方评价列表
        private List<EvaluateListBean> ReportList;//求购方举报列表
        private String CompanyName;//企业名称(我的求购(求购主页显示))
        /**
         * ExistEvaluate and ExistReport are boxed, null until set, and not derived from whether
         * EvaluateList or ReportList is empty.
         */
        private Boolean ExistEvaluate;//是否已经评价过(我的求购(求购主页显示))
        private Boolean ExistReport;//是否已经举报过(我的求购(求购主页显示))

        public void setIsCheXiao(int isCheXiao) {
            IsCheXiao = isCheXiao;
        }

        /**
         * Any integer is accepted, with no range check.
         */
        private int IsCheXiao;

        public int getIsCheXiao() {
            return this.IsCheXiao;
        }

        private Boolean IsNoticeContact;

        public int getCaigouId() {
            return this.CaigouId;
        }

        public void setCaigouId(int caigouId) {
            this.CaigouId = caigouId;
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

        public int getStatus() {
            return this.Status;
        }

        public void setStatus(int status) {
            this.Status = status;
        }

        public String getDescription() {
            return this.Description;
        }

        public void setDescription(String description) {
            this.Description = description;
        }

        public int getCgType() {
            return this.CgType;
        }

        public void setCgType(int cgType) {
            this.CgType = cgType;
        }

        public String getRemark() {
            return this.Remark;
        }

        public void setRemark(String remark) {
            this.Remark = remark;
        }

        public String getAttachPath() {
            return this.AttachPath;
        }

        public void setAttachPath(String attachPath) {
            this.AttachPath = attachPath;
        }

        public int getIsTax() {
            return this.IsTax;
        }

        public void setIsTax(int isTax) {
            this.IsTax = isTax;
        }

        public int getDealType() {
            return this.DealType;
        }

        public void setDealType(int dealType) {
            this.DealType = dealType;
        }

        public int getReceiptType() {
            return this.ReceiptType;
        }

        public void setReceiptType(int receiptType) {
            this.ReceiptType = receiptType;
        }

        public String getProvince() {
            return this.Province;
        }

        public void setProvince(String province) {
            this.Province = province;
        }

        public String getCity() {
            return this.City;
        }

        public void setCity(String city) {
            this.City = city;
        }

        public String getAddDate() {
            return this.AddDate;
        }

        public void setAddDate(String addDate) {
            this.AddDate = addDate;
        }

        public int getAddType() {
            return this.AddType;
        }

        public void setAddType(int addType) {
            this.AddType = addType;
        }

        public String getEndDate() {
            return this.EndDate;
        }

        public void setEndDate(String endDate) {
            this.EndDate = endDate;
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

        public void setXAxis(String XAxis) {
            this.XAxis = XAxis;
        }

        public String getYAxis() {
            return this.YAxis;
        }

        public void setYAxis(String YAxis) {
            this.YAxis = YAxis;
        }

        /**
         * Returns the stored list itself, or null, so changes made through it alter this ListMsg.
         */
        public List<msgListItem> getMsgList() {
            return this.MsgList;
        }

        public void setMsgList(List<msgListItem> msgList) {
            this.MsgList = msgList;
        }

        public int getCheHuiCount() {
            return this.CheHuiCount;
        }

        public void setCheHuiCount(int cheHuiCount) {
            this.CheHuiCount = cheHuiCount;
        }

        /**
         * Returns the stored list or null, with no copy, so edits to it are seen by every holder
         * of this ListMsg.
         */
        public List<EvaluateListBean> getEvaluateList() {
            return EvaluateList;
        }

        public void setEvaluateList(List<EvaluateListBean> evaluateList) {
            EvaluateList = evaluateList;
        }

        public List<EvaluateListBean> getReportList() {
            return ReportList;
        }

        public void setReportList(List<EvaluateListBean> reportList) {
            ReportList = reportList;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        /**
         * Can return null; use it in an if only after a null check, or unboxing throws
         * NullPointerException.
         */
        public Boolean getExistEvaluate() {
            return ExistEvaluate;
        }

        public void setExistEvaluate(Boolean existEvaluate) {
            ExistEvaluate = existEvaluate;
        }

        public Boolean getExistReport() {
            return ExistReport;
        }

        public void setExistReport(Boolean existReport) {
            ExistReport = existReport;
        }
    }
}
