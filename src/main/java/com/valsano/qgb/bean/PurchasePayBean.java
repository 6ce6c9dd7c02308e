/*
 * Holds the data of one purchase payment as a tree of plain value objects: a top-level bean with
 * scalar fields, one OrderBean, a list of OrderDetailBean rows, one PayMentProofBean and an
 * untyped list under ProofPic. No method computes, validates or converts anything; each getter
 * returns the stored field and each setter replaces it, so every rule about values lives in the
 * code that fills or reads these objects. The three nested classes are static, so each can be
 * built and filled alone and then attached through the outer setters in any order. Unset primitive
 * fields read as 0, 0.0 or false, and unset references read as null.
 */
package com.valsano.qgb.bean;

import java.util.List;

/**
 * Top-level container that keeps no derived state, so values such as SumMoney are never recomputed
 * from the order or its detail rows when those change; a caller that edits one must update the
 * other itself.
 */
public class PurchasePayBean {

    /**
     * Starts as null, and getOrder returns null until setOrder is called, so readers must check
     * before calling into the order.
     */
    private OrderBean order;
    /**
     * Independent of SellerEpId and BuyerEpId in OrderBean and of EpId in PayMentProofBean;
     * nothing here keeps these ids equal, so changing one leaves the others as they were.
     */
    private int EpId;
    /**
     * Any int is accepted and the class defines no allowed values; 0 is also what an unset field
     * reads as, so a stored 0 and a never-set field look the same.
     */
    private int YueStatus;
    private String mobile;
    /**
     * Money is an int while SumMoney below is a double, so only whole amounts fit here; a caller
     * casting 12.9 to int to store it keeps 12, and mixing the two in arithmetic, e.g. Money 3
     * plus SumMoney 2.5, promotes to the double 5.5.
     */
    private int Money;
    private double SumMoney;
    /**
     * Stored and returned exactly as given, with no transformation in this class.
     */
    private String pwd;
    /**
     * isBankBuyer and isBankSeller are ints, not booleans, so any value fits; nothing limits them
     * to two states, and callers comparing against a fixed value must agree on that value
     * elsewhere.
     */
    private int isBankBuyer;
    private int isBankSeller;
    /**
     * result and msg are plain fields with no link to each other; an unset result reads 0 and an
     * unset msg reads null.
     */
    private int result;
    private String msg;
    /**
     * ID : 18
     * OrderID : 12
     * ProductID : 40
     * ProductDetailID : 29
     * Pm : 甲带낍还
     * Cz : 45级A
     * Gg : 205*1.76
     * Ton : 2.5
     * Price : 200
     * Width : 3588
     * Height : 1072
     * StockArea : 110100
     * DeliveryArea : 110100
     * UserId : 591
     * TypeId : 3
     * Quantity : 1
     * CalcWeight : 3
     * Warranty : 无
     * TechStandard : Q/BS20295Q
     * CreateDate : 2018-02-09T15:51:20.813
     * DetailDesc :
     * BuyTons : 1.0
     * ReallyPrice : 400.0
     * SellerRemark : null
     * IsHavePayment : true
     * PaymentStatus : 0
     */

    private List<OrderDetailBean> orderDetail;
    /**
     * A single proof object, unlike the lists around it, and null until set.
     */
    private PayMentProofBean PayMentProof;
    /**
     * Declared with a wildcard element type, so elements read from it come back as Object and need
     * a cast, and the compiler lets nothing but null be added through this reference.
     */
    private List<?> ProofPic;

    /**
     * Returns the stored instance itself, so changes made through the returned OrderBean show up
     * in this bean.
     */
    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public PayMentProofBean getPayMentProof() {
        return PayMentProof;
    }

    public void setPayMentProof(PayMentProofBean PayMentProof) {
        this.PayMentProof = PayMentProof;
    }

    public int getEpId() {
        return EpId;
    }

    public void setEpId(int EpId) {
        this.EpId = EpId;
    }

    public int getYueStatus() {
        return YueStatus;
    }

    public void setYueStatus(int YueStatus) {
        this.YueStatus = YueStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int Money) {
        this.Money = Money;
    }

    public double getSumMoney() {
        return SumMoney;
    }

    public void setSumMoney(double SumMoney) {
        this.SumMoney = SumMoney;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getIsBankBuyer() {
        return isBankBuyer;
    }

    public void setIsBankBuyer(int isBankBuyer) {
        this.isBankBuyer = isBankBuyer;
    }

    public int getIsBankSeller() {
        return isBankSeller;
    }

    public void setIsBankSeller(int isBankSeller) {
        this.isBankSeller = isBankSeller;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Hands out the stored list itself, so adding or removing rows through it changes this bean's
     * list; it is null until setOrderDetail runs.
     */
    public List<OrderDetailBean> getOrderDetail() {
        return orderDetail;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list are seen
     * here too; passing null clears it.
     */
    public void setOrderDetail(List<OrderDetailBean> orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * The wildcard type carries through, so callers cast each element themselves.
     */
    public List<?> getProofPic() {
        return ProofPic;
    }

    public void setProofPic(List<?> ProofPic) {
        this.ProofPic = ProofPic;
    }

    /**
     * Order header; being a static nested class, it can be created as new
     * PurchasePayBean.OrderBean() without an outer instance.
     */
    public static class OrderBean {
        private int ID;
        private String OrderNo;
        private int SellerEpId;
        private int BuyerEpId;
        private int CreateUserId;
        /**
         * OrderDate and ContractDate are kept as raw text; no parsing or format check happens
         * here, so comparing or sorting them needs conversion by the caller.
         */
        private String OrderDate;
        private int DeliveryType;
        private int CityId;
        private String Address;
        /**
         * PaymentType, DeliveryType, InvoiceType, OrderType and PayStyle are plain ints whose
         * allowed values are not defined in this class, so any int is stored unchanged.
         */
        private int PaymentType;
        private String InvoiceInfo;
        /**
         * Freight and DiscountPrice are ints while TotalPrice is a double; combining them, e.g.
         * TotalPrice 200.5 plus Freight 5 minus DiscountPrice 10, yields the double 195.5, and
         * nothing here performs that sum or keeps TotalPrice consistent with them.
         */
        private int Freight;
        private double TotalPrice;
        private int DiscountPrice;
        /**
         * An int with no defined range here, separate from Status in PayMentProofBean.
         */
        private int Status;
        /**
         * Typed as Object, so any value can be stored; readers must test its type before casting,
         * since a wrong cast throws ClassCastException.
         */
        private Object StatusText;
        private String BuyerContract;
        private String SellerContract;
        private String Person;
        /**
         * Separate from the outer mobile field; nothing keeps the two in step.
         */
        private String Mobile;
        private String PayNo;
        private int InvoiceType;
        private String InvoiceFaxNo;
        private String InvoiceName;
        private String InvoiceTel;
        private String InvoiceAddress;
        private String ContractDate;
        private String InvoiceRegAddress;
        private String InvoiceRegTel;
        private String InvoiceBankName;
        private String InvoiceAccountNo;
        private String TradersName;
        private String TradersTel;
        private int OrderType;
        private String OrderRemark;
        private int PayStyle;
        /**
         * RealPay and Percentage are doubles with no range check, so negative values or any scale
         * are accepted as set.
         */
        private double RealPay;
        private int JiCaiId;
        private double Percentage;
        /**
         * BuyerCompanyName and SellerCompanyName are Object rather than String, so reading them as
         * text needs a type check first.
         */
        private Object BuyerCompanyName;
        private Object SellerCompanyName;
        /**
         * A separate field from the outer orderDetail list, typed only as Object; setting one
         * never changes the other, and the typed rows come from PurchasePayBean.getOrderDetail.
         */
        private Object OrderDetail;
        private Object JiCaiApplyPay;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public int getSellerEpId() {
            return SellerEpId;
        }

        public void setSellerEpId(int SellerEpId) {
            this.SellerEpId = SellerEpId;
        }

        public int getBuyerEpId() {
            return BuyerEpId;
        }

        public void setBuyerEpId(int BuyerEpId) {
            this.BuyerEpId = BuyerEpId;
        }

        public int getCreateUserId() {
            return CreateUserId;
        }

        public void setCreateUserId(int CreateUserId) {
            this.CreateUserId = CreateUserId;
        }

        public String getOrderDate() {
            return OrderDate;
        }

        public void setOrderDate(String OrderDate) {
            this.OrderDate = OrderDate;
        }

        public int getDeliveryType() {
            return DeliveryType;
        }

        public void setDeliveryType(int DeliveryType) {
            this.DeliveryType = DeliveryType;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public int getPaymentType() {
            return PaymentType;
        }

        public void setPaymentType(int PaymentType) {
            this.PaymentType = PaymentType;
        }

        public String getInvoiceInfo() {
            return InvoiceInfo;
        }

        public void setInvoiceInfo(String InvoiceInfo) {
            this.InvoiceInfo = InvoiceInfo;
        }

        public int getFreight() {
            return Freight;
        }

        public void setFreight(int Freight) {
            this.Freight = Freight;
        }

        public double getTotalPrice() {
            return TotalPrice;
        }

        public void setTotalPrice(double TotalPrice) {
            this.TotalPrice = TotalPrice;
        }

        public int getDiscountPrice() {
            return DiscountPrice;
        }

        public void setDiscountPrice(int DiscountPrice) {
            this.DiscountPrice = DiscountPrice;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public Object getStatusText() {
            return StatusText;
        }

        public void setStatusText(Object StatusText) {
            this.StatusText = StatusText;
        }

        public String getBuyerContract() {
            return BuyerContract;
        }

        public void setBuyerContract(String BuyerContract) {
            this.BuyerContract = BuyerContract;
        }

        public String getSellerContract() {
            return SellerContract;
        }

        public void setSellerContract(String SellerContract) {
            this.SellerContract = SellerContract;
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

        public String getPayNo() {
            return PayNo;
        }

        public void setPayNo(String PayNo) {
            this.PayNo = PayNo;
        }

        public int getInvoiceType() {
            return InvoiceType;
        }

        public void setInvoiceType(int InvoiceType) {
            this.InvoiceType = InvoiceType;
        }

        public String getInvoiceFaxNo() {
            return InvoiceFaxNo;
        }

        public void setInvoiceFaxNo(String InvoiceFaxNo) {
            this.InvoiceFaxNo = InvoiceFaxNo;
        }

        public String getInvoiceName() {
            return InvoiceName;
        }

        public void setInvoiceName(String InvoiceName) {
            this.InvoiceName = InvoiceName;
        }

        public String getInvoiceTel() {
            return InvoiceTel;
        }

        public void setInvoiceTel(String InvoiceTel) {
            this.InvoiceTel = InvoiceTel;
        }

        public String getInvoiceAddress() {
            return InvoiceAddress;
        }

        public void setInvoiceAddress(String InvoiceAddress) {
            this.InvoiceAddress = InvoiceAddress;
        }

        public String getContractDate() {
            return ContractDate;
        }

        public void setContractDate(String ContractDate) {
            this.ContractDate = ContractDate;
        }

        public String getInvoiceRegAddress() {
            return InvoiceRegAddress;
        }

        public void setInvoiceRegAddress(String InvoiceRegAddress) {
            this.InvoiceRegAddress = InvoiceRegAddress;
        }

        public String getInvoiceRegTel() {
            return InvoiceRegTel;
        }

        public void setInvoiceRegTel(String InvoiceRegTel) {
            this.InvoiceRegTel = InvoiceRegTel;
        }

        public String getInvoiceBankName() {
            return InvoiceBankName;
        }

        public void setInvoiceBankName(String InvoiceBankName) {
            this.InvoiceBankName = InvoiceBankName;
        }

        public String getInvoiceAccountNo() {
            return InvoiceAccountNo;
        }

        public void setInvoiceAccountNo(String InvoiceAccountNo) {
            this.InvoiceAccountNo = InvoiceAccountNo;
        }

        public String getTradersName() {
            return TradersName;
        }

        public void setTradersName(String TradersName) {
            this.TradersName = TradersName;
        }

        public String getTradersTel() {
            return TradersTel;
        }

        public void setTradersTel(String TradersTel) {
            this.TradersTel = TradersTel;
        }

        public int getOrderType() {
            return OrderType;
        }

        public void setOrderType(int OrderType) {
            this.OrderType = OrderType;
        }

        public String getOrderRemark() {
            return OrderRemark;
        }

        public void setOrderRemark(String OrderRemark) {
            this.OrderRemark = OrderRemark;
        }

        public int getPayStyle() {
            return PayStyle;
        }

        public void setPayStyle(int PayStyle) {
            this.PayStyle = PayStyle;
        }

        public double getRealPay() {
            return RealPay;
        }

        public void setRealPay(double RealPay) {
            this.RealPay = RealPay;
        }

        public int getJiCaiId() {
            return JiCaiId;
        }

        public void setJiCaiId(int JiCaiId) {
            this.JiCaiId = JiCaiId;
        }

        public double getPercentage() {
            return Percentage;
        }

        public void setPercentage(double Percentage) {
            this.Percentage = Percentage;
        }

        public Object getBuyerCompanyName() {
            return BuyerCompanyName;
        }

        public void setBuyerCompanyName(Object BuyerCompanyName) {
            this.BuyerCompanyName = BuyerCompanyName;
        }

        public Object getSellerCompanyName() {
            return SellerCompanyName;
        }

        public void setSellerCompanyName(Object SellerCompanyName) {
            this.SellerCompanyName = SellerCompanyName;
        }

        /**
         * Returns Object, not List<OrderDetailBean>, even though the outer getter of the same name
         * returns a typed list; a cast is needed and fails if something of another type was
         * stored.
         */
        public Object getOrderDetail() {
            return OrderDetail;
        }

        public void setOrderDetail(Object OrderDetail) {
            this.OrderDetail = OrderDetail;
        }

        public Object getJiCaiApplyPay() {
            return JiCaiApplyPay;
        }

        public void setJiCaiApplyPay(Object JiCaiApplyPay) {
            this.JiCaiApplyPay = JiCaiApplyPay;
        }
    }

    /**
     * One order line; its field names match the keys in the sample comment above orderDetail,
     * including capitalisation, so the two need to change together.
     */
    public static class OrderDetailBean {
        private int ID;
        private int OrderID;
        private int ProductID;
        private String Pm;
        private String Cz;
        private String Gg;
        /**
         * Ton and BuyTons are doubles while Quantity and CalcWeight are ints, so a weight such as
         * 2.5 fits in Ton but CalcWeight keeps only whole numbers; nothing in the bean ties these
         * values together.
         */
        private double Ton;
        /**
         * Price is an int while ReallyPrice is a double; the class stores both as given and
         * derives neither from the other or from BuyTons.
         */
        private int Price;
        /**
         * Width and Height are Strings even when they hold digits, so numeric use needs parsing,
         * e.g. Integer.parseInt, which throws NumberFormatException on blank or non-numeric text.
         */
        private String Width;
        private String Height;
        /**
         * ProductArea has no entry in the sample comment above orderDetail; like StockArea and
         * DeliveryArea it stays null if never set.
         */
        private String ProductArea;
        private String StockArea;
        private String DeliveryArea;
        private int UserId;
        private int TypeId;
        private int Quantity;
        private int CalcWeight;
        private String Warranty;
        private String TechStandard;
        /**
         * Creation time kept as text, with no parsing here.
         */
        private String CreateDate;
        private String DetailDesc;
        private double BuyTons;
        private double ReallyPrice;
        private String SellerRemark;
        /**
         * A primitive boolean, so it defaults to false and cannot represent an absent value;
         * PaymentStatus below is a separate int with no link to this flag.
         */
        private boolean IsHavePayment;
        private int PaymentStatus;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getOrderID() {
            return OrderID;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        public int getProductID() {
            return ProductID;
        }

        public void setProductID(int ProductID) {
            this.ProductID = ProductID;
        }

        public String getPm() {
            return Pm;
        }

        public void setPm(String Pm) {
            this.Pm = Pm;
        }

        public String getCz() {
            return Cz;
        }

        public void setCz(String Cz) {
            this.Cz = Cz;
        }

        public String getGg() {
            return Gg;
        }

        public void setGg(String Gg) {
            this.Gg = Gg;
        }

        public double getTon() {
            return Ton;
        }

        public void setTon(double Ton) {
            this.Ton = Ton;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public String getWidth() {
            return Width;
        }

        public void setWidth(String Width) {
            this.Width = Width;
        }

        public String getHeight() {
            return Height;
        }

        public void setHeight(String Height) {
            this.Height = Height;
        }

        public String getProductArea() {
            return ProductArea;
        }

        public void setProductArea(String ProductArea) {
            this.ProductArea = ProductArea;
        }

        public String getStockArea() {
            return StockArea;
        }

        public void setStockArea(String StockArea) {
            this.StockArea = StockArea;
        }

        public String getDeliveryArea() {
            return DeliveryArea;
        }

        public void setDeliveryArea(String DeliveryArea) {
            this.DeliveryArea = DeliveryArea;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public int getCalcWeight() {
            return CalcWeight;
        }

        public void setCalcWeight(int CalcWeight) {
            this.CalcWeight = CalcWeight;
        }

        public String getWarranty() {
            return Warranty;
        }

        public void setWarranty(String Warranty) {
            this.Warranty = Warranty;
        }

        public String getTechStandard() {
            return TechStandard;
        }

        public void setTechStandard(String TechStandard) {
            this.TechStandard = TechStandard;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getDetailDesc() {
            return DetailDesc;
        }

        public void setDetailDesc(String DetailDesc) {
            this.DetailDesc = DetailDesc;
        }

        public double getBuyTons() {
            return BuyTons;
        }

        public void setBuyTons(double BuyTons) {
            this.BuyTons = BuyTons;
        }

        public double getReallyPrice() {
            return ReallyPrice;
        }

        public void setReallyPrice(double ReallyPrice) {
            this.ReallyPrice = ReallyPrice;
        }

        public String getSellerRemark() {
            return SellerRemark;
        }

        public void setSellerRemark(String SellerRemark) {
            this.SellerRemark = SellerRemark;
        }

        /**
         * The getter puts the boolean is prefix on a name that already starts with Is and pairs
         * with setIsHavePayment; tools that derive property names from accessor names see a
         * property named isHavePayment for both.
         */
        public boolean isIsHavePayment() {
            return IsHavePayment;
        }

        public void setIsHavePayment(boolean IsHavePayment) {
            this.IsHavePayment = IsHavePayment;
        }

        public int getPaymentStatus() {
            return PaymentStatus;
        }

        public void setPaymentStatus(int PaymentStatus) {
            this.PaymentStatus = PaymentStatus;
        }
    }

    /**
     * Payment proof record, static nested like the others; its fields mirror the keys in the
     * sample comment above Id.
     */
    public static class PayMentProofBean {
        /**
         * Id : 11
         * Source : 0
         * EpId : 591
         * SellerId : -1
         * OrderId : 12
         * TypeId : 1
         * CompanyHead :
         * PayPrice : 0.0
         * Remark :
         * CreateTime : 2018-02-11T16:55:42
         * Status : 0
         */

        private int Id;
        private int Source;
        /**
         * EpId and OrderId here are separate from the outer EpId and the order's ID; nothing
         * checks that they refer to the same records.
         */
        private int EpId;
        /**
         * A signed int with no range check, so negative values such as -1 are stored unchanged.
         */
        private int SellerId;
        private int OrderId;
        private int TypeId;
        private String CompanyHead;
        /**
         * An int, so only whole amounts fit; a value with a fraction must be rounded or truncated
         * by the caller before it can be set.
         */
        private int PayPrice;
        private String Remark;
        /**
         * Stored as text; no time-zone or format handling happens in this class.
         */
        private String CreateTime;
        /**
         * Independent of OrderBean's Status; both are ints, and no shared meaning between them is
         * enforced here.
         */
        private int Status;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getSource() {
            return Source;
        }

        public void setSource(int Source) {
            this.Source = Source;
        }

        public int getEpId() {
            return EpId;
        }

        public void setEpId(int EpId) {
            this.EpId = EpId;
        }

        public int getSellerId() {
            return SellerId;
        }

        public void setSellerId(int SellerId) {
            this.SellerId = SellerId;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int TypeId) {
            this.TypeId = TypeId;
        }

        public String getCompanyHead() {
            return CompanyHead;
        }

        public void setCompanyHead(String CompanyHead) {
            this.CompanyHead = CompanyHead;
        }

        public int getPayPrice() {
            return PayPrice;
        }

        public void setPayPrice(int PayPrice) {
            this.PayPrice = PayPrice;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
