/*
 * Holds one purchase record as plain serializable data, as its field comments label it:
 * CaiGouDetailBean wraps a single ListMsg, and ListMsg carries the header fields plus a list of
 * msgListItem rows. None of the classes computes anything. Each accessor reads or writes one
 * field, so values leave through getters exactly as they were stored. ListMsg and msgListItem are
 * non-static inner classes, so each instance is tied to an enclosing CaiGouDetailBean and is
 * created through one, as in outer.new ListMsg().
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class CaiGouDetailBean implements Serializable {

    /**
     * Fixed so that streams written by CaiGouDetailBean stay readable while the field set changes.
     * Changing the number makes older streams fail with InvalidClassException. The inner classes
     * declare no UID, so theirs is computed from their structure, and adding or removing a field
     * there changes it.
     */
    private static final long serialVersionUID = 111122L;
    /**
     * Stays null until setMsg is called, and getMsg hands back the same reference, so callers must
     * null-check before reading any header field.
     */
    private ListMsg Msg;

    public ListMsg getMsg() {
        return Msg;
    }

    public void setMsg(ListMsg msg) {
        Msg = msg;
    }

    /**
     * Being a non-static inner class, each ListMsg keeps a hidden reference to its
     * CaiGouDetailBean. Serializing a ListMsg therefore writes the enclosing bean too, which works
     * only because the outer class is Serializable as well.
     */
    public class ListMsg implements Serializable {

        /**
         * An int flag, unlike IsHasSupplement and CheHuiCount, which are booleans. It reads 0 when
         * never set, so an absent value and an explicit 0 look the same.
         */
        private int IsAllowMultipleQuote;

        public int getIsAllowMultipleQuote() {
            return IsAllowMultipleQuote;
        }

        public void setIsAllowMultipleQuote(int isAllowMultipleQuote) {
            IsAllowMultipleQuote = isAllowMultipleQuote;
        }


        private String CompanyName;
        private String Rate;


        /**
         * Stored and returned by reference with no copy, so changes made through the returned list
         * show up in this object. It stays null unless setMsgList is called.
         */
        private List<msgListItem> MsgList;
        private String CgNo;

        /**
         * Written by two setters, setHasSupplement and setIsHasSupplement, and read by
         * isHasSupplement. Under JavaBeans naming, only setHasSupplement pairs with the getter as
         * property hasSupplement, while setIsHasSupplement forms a separate write-only property.
         */
        private boolean IsHasSupplement;

        public void setHasSupplement(boolean hasSupplement) {
            IsHasSupplement = hasSupplement;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        /**
         * Field declarations sit between and after their accessors. Java does not depend on
         * declaration order here, so they can be regrouped without changing behaviour.
         */
        private int UserId;

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String userImg) {
            UserImg = userImg;
        }

        private String UserImg;


        public String getFullName() {
            return FullName;
        }

        public void setFullName(String fullName) {
            FullName = fullName;
        }

        private String FullName;


        public int getCaigouId() {
            return CaigouId;
        }

        public void setCaigouId(int caigouId) {
            CaigouId = caigouId;
        }

        public int getMemberId() {
            return MemberId;
        }

        public void setMemberId(int memberId) {
            MemberId = memberId;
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

        /**
         * Numeric id kept apart from CgNo, which is a String, so the two are never compared or
         * converted here.
         */
        private int CaigouId;
        private int MemberId;
        private String Mobile;
        private String Name;
        private int Status;
        //采购类型
        private int CgType;

        public int getCgType() {
            return CgType;
        }

        public void setCgType(int cgType) {
            CgType = cgType;
        }

        //采购备注
        private String Remark;

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        //图片
        private String AttachPath;

        public String getAttachPath() {
            return AttachPath;
        }

        public void setAttachPath(String attachPath) {
            AttachPath = attachPath;
        }

        //备注
        private String Description;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getProvince() {
            return this.Province;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public String getCity() {
            return this.City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        private String Province;
        private String City;

        private int AddType;

        public int getAddType() {
            return this.AddType;
        }

        public void setAddType(int AddType) {
            this.AddType = AddType;
        }

        /**
         * Both are kept as raw text. Nothing in this class parses EndDate or recomputes TimeLeft
         * from it, so the two can disagree if set separately.
         */
        private String EndDate;
        private String TimeLeft;

        public String getEndDate() {
            return this.EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getTimeLeft() {
            return this.TimeLeft;
        }

        public void setTimeLeft(String TimeLeft) {
            this.TimeLeft = TimeLeft;
        }

        /**
         * Because the two letters after "get" are both uppercase, JavaBeans introspection keeps
         * the property name as XAxis rather than lowering its first letter.
         */
        public String getXAxis() {
            return XAxis;
        }

        public void setXAxis(String XAxis) {
            this.XAxis = XAxis;
        }

        public String getYAxis() {
            return YAxis;
        }

        public void setYAxis(String YAxis) {
            this.YAxis = YAxis;
        }

        //经度
        private String XAxis;
        /**
         * Coordinates are held as Strings, so any arithmetic needs parsing first, and a null or
         * empty value has to be handled by the caller.
         */
        private String YAxis;

        public List<msgListItem> getMsgList() {
            return MsgList;
        }

        public void setMsgList(List<msgListItem> msgList) {
            MsgList = msgList;
        }

        //采购单号
        public String getCgNo() {
            return CgNo;
        }

        public void setCgNo(String cgNo) {
            CgNo = cgNo;
        }

        public boolean isHasSupplement() {
            return IsHasSupplement;
        }

        public void setIsHasSupplement(boolean isHasSupplement) {
            IsHasSupplement = isHasSupplement;
        }

        //联系人
        private String Contact;

        public String getContact() {
            return Contact;
        }

        public void setContact(String contact) {
            Contact = contact;
        }

        //联系方式显示方式
        private int MobileNumDisplayMode;

        public int getMobileNumDisplayMode() {
            return MobileNumDisplayMode;
        }

        public void setMobileNumDisplayMode(int mobileNumDisplayMode) {
            MobileNumDisplayMode = mobileNumDisplayMode;
        }

        //价格梯度
        private double PriceGradient;

        public double getPriceGradient() {
            return PriceGradient;
        }

        public void setPriceGradient(double priceGradient) {
            PriceGradient = priceGradient;
        }

        //允许报价次数
        private int ReportNum;
        public int getReportNum() {
            return ReportNum;
        }

        public void setReportNum(int reportNum) {
            ReportNum = reportNum;
        }

        //是否可以重复报价
        private int IsRepeatOffer;

        public int getIsRepeatOffer() {
            return IsRepeatOffer;
        }

        public void setIsRepeatOffer(int isRepeatOffer) {
            IsRepeatOffer = isRepeatOffer;
        }
        //是否有撤回的报价记录
        private boolean CheHuiCount;

        public boolean isCheHuiCount() {
            return CheHuiCount;
        }

        public void setCheHuiCount(boolean cheHuiCount) {
            CheHuiCount = cheHuiCount;
        }
        //单位名称
        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        //服务费比例
        public String getRate() {
            return Rate;
        }

        public void setRate(String rate) {
            Rate = rate;
        }

        //是否含税
        private int IsTax;

        public int getIsTax() {
            return IsTax;
        }

        public void setIsTax(int isTax) {
            IsTax = isTax;
        }
        //交易方式
        private int DealType;

        public int getDealType() {
            return DealType;
        }

        public void setDealType(int dealType) {
            DealType = dealType;
        }

        //开票类型
        private int ReceiptType;

        public int getReceiptType() {
            return ReceiptType;
        }

        public void setReceiptType(int receiptType) {
            ReceiptType = receiptType;
        }

        private String AddDate;

        public String getAddDate() {
            return this.AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }
    }

    /**
     * Also a non-static inner class, so each row carries a hidden reference to its enclosing
     * CaiGouDetailBean and serializes it along with itself.
     */
    public class msgListItem implements Serializable {
        private int BaojiaCount;
        private int CaigouDetailId;
        private int CgId;
        private String City;
        /**
         * Defaults to 0.0 when never set, which cannot be told apart from a real price of zero.
         */
        private double CurrentHignPrice;
        private String Cz;
        private int DealBjId;
        private String DeliveryArea;
        private String EndDate;
        private String Gg;
        private int IsOffer;
        /**
         * The field is spelled MinPirce while its accessors are getMinPrice and setMinPrice, so
         * code matching on field names sees a different name from code using the accessors.
         */
        private double MinPirce;
        private String Pm;
        private String Product;
        private String ProductArea;
        private String Province;
        private int Status;
        private String TimeLeft;
        /**
         * Kept as text alongside TimeLeft and EndDate, with no conversion between them in this
         * class.
         */
        private String TimeUniversal;
        private double Ton;
        private String Unit;
        private int UnreadBaoJiaCount;
        private String XAxis;
        private String YAxis;
        private String Zl;
        /**
         * The only lowercase field name in this class, and a String unlike the double price
         * fields, so it needs parsing before any comparison with CurrentHignPrice or MinPirce.
         */
        private String price;

        public int getIsOffer() {
            return IsOffer;
        }

        public void setIsOffer(int isOffer) {
            IsOffer = isOffer;
        }

        public double getCurrentHignPrice() {
            return CurrentHignPrice;
        }

        public void setCurrentHignPrice(double currentHignPrice) {
            CurrentHignPrice = currentHignPrice;
        }

        public int getCaigouDetailId() {
            return CaigouDetailId;
        }

        public void setCaigouDetailId(int caigouDetailId) {
            CaigouDetailId = caigouDetailId;
        }

        public int getCgId() {
            return CgId;
        }

        public String getTimeUniversal() {
            return TimeUniversal;
        }

        public void setTimeUniversal(String timeUniversal) {
            TimeUniversal = timeUniversal;
        }

        public void setCgId(int cgId) {
            CgId = cgId;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getCz() {
            return Cz;
        }

        public void setCz(String cz) {
            Cz = cz;
        }

        public String getDeliveryArea() {
            return DeliveryArea;
        }

        public void setDeliveryArea(String deliveryArea) {
            DeliveryArea = deliveryArea;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }

        public String getGg() {
            return Gg;
        }

        public void setGg(String gg) {
            Gg = gg;
        }

        public String getPm() {
            return Pm;
        }

        public void setPm(String pm) {
            Pm = pm;
        }

        public String getProductArea() {
            return ProductArea;
        }

        public void setProductArea(String productArea) {
            ProductArea = productArea;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String province) {
            Province = province;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public double getTon() {
            return Ton;
        }

        public void setTon(double ton) {
            Ton = ton;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public String getXAxis() {
            return XAxis;
        }

        public void setXAxis(String XAxis) {
            this.XAxis = XAxis;
        }

        public String getYAxis() {
            return YAxis;
        }

        public void setYAxis(String YAxis) {
            this.YAxis = YAxis;
        }

        public String getZl() {
            return Zl;
        }

        public void setZl(String zl) {
            Zl = zl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProduct() {
            return Product;
        }

        public void setProduct(String product) {
            Product = product;
        }

        public String getTimeLeft() {
            return TimeLeft;
        }

        public void setTimeLeft(String timeLeft) {
            TimeLeft = timeLeft;
        }

        public int getBaojiaCount() {
            return BaojiaCount;
        }

        public void setBaojiaCount(int baojiaCount) {
            BaojiaCount = baojiaCount;
        }

        /**
         * Reads the MinPirce field. The property name seen through accessors is minPrice.
         */
        public double getMinPrice() {
            return MinPirce;
        }

        public void setMinPrice(double minPrice) {
            MinPirce = minPrice;
        }

        public int getUnreadBaoJiaCount() {
            return UnreadBaoJiaCount;
        }

        public void setUnreadBaoJiaCount(int unreadBaoJiaCount) {
            UnreadBaoJiaCount = unreadBaoJiaCount;
        }

        /**
         * Reads 0 until set, so 0 stands for both "never set" and an explicit zero id.
         */
        public int getDealBjId() {
            return DealBjId;
        }

        public void setDealBjId(int dealBjId) {
            DealBjId = dealBjId;
        }
    }

}
