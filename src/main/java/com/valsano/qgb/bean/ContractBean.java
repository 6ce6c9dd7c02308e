/*
 * Groups everything one contract view needs into a single mutable object: a result code and
 * message, the contract HTML text, one order header, its line items, buyer contact details, one
 * payment-application record and two bank option lists. The class has no behaviour of its own;
 * each accessor only reads or writes one field. The nested static classes model the parts and can
 * be built on their own, with no ContractBean instance needed. Nothing here links values across
 * parts, so keeping them consistent is up to whoever fills the bean. Object fields read null and
 * numeric fields read 0 until set.
 */
package com.valsano.qgb.bean;

import java.util.List;

/**
 * Nothing here validates input or computes one field from another. For example, OrderBean.ID and
 * each OrderDetailBean.OrderID are separate ints that no code in this class keeps equal.
 */
public class ContractBean {

    private BuyerLinkerBean buyerLinker;
    /**
     * Held as a single String with no parsing or escaping, so it holds exactly the text the setter
     * received, or null if never set.
     */
    private String contractHtml;
    private JiCaiApplyPayBean jiCaiApplyPay;
    /**
     * Null until set. No code here ties it to result, so a message can be present whatever the
     * result value is.
     */
    private String msg;
    private OrderBean order;
    private List<OrderDetailBean> orderDetail;
    /**
     * Same element type as zgwBankInfo below, so an entry's type alone does not show which list it
     * came from. Keep the two lists apart when passing them around.
     */
    private List<ZgwBankInfoBean> partBBanklist;
    /**
     * A primitive int, so a bean whose result was never set reads 0, which cannot be told apart
     * from an explicit 0.
     */
    private int result;
    private List<ZgwBankInfoBean> zgwBankInfo;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean. It may also return null, which is not the same as an empty list.
     */
    public List<ZgwBankInfoBean> getZgwBankInfo() {
        return zgwBankInfo;
    }

    /**
     * Stores the caller's reference, so later changes the caller makes to that list also show up
     * through getZgwBankInfo.
     */
    public void setZgwBankInfo(List<ZgwBankInfoBean> zgwBankInfo) {
        this.zgwBankInfo = zgwBankInfo;
    }

    /**
     * Same sharing rule as getZgwBankInfo: the returned list is the bean's own list and may be
     * null.
     */
    public List<ZgwBankInfoBean> getPartBBanklist() {
        return partBBanklist;
    }

    public void setPartBBanklist(List<ZgwBankInfoBean> partBBanklist) {
        this.partBBanklist = partBBanklist;
    }


    /**
     * Null when no order was set, so any caller reading nested values such as getOrder().getID()
     * must check for null first.
     */
    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Null until set. The payment record's OrderId is not compared with getOrder().getID()
     * anywhere here.
     */
    public JiCaiApplyPayBean getJiCaiApplyPay() {
        return jiCaiApplyPay;
    }

    public void setJiCaiApplyPay(JiCaiApplyPayBean jiCaiApplyPay) {
        this.jiCaiApplyPay = jiCaiApplyPay;
    }

    /**
     * Null until set. When present, each contact field inside may still be null.
     */
    public BuyerLinkerBean getBuyerLinker() {
        return buyerLinker;
    }

    public void setBuyerLinker(BuyerLinkerBean buyerLinker) {
        this.buyerLinker = buyerLinker;
    }

    /**
     * Returns the stored text unchanged, or null.
     */
    public String getContractHtml() {
        return contractHtml;
    }

    public void setContractHtml(String contractHtml) {
        this.contractHtml = contractHtml;
    }

    /**
     * Reads 0 for a bean that was never given a result (see the field note).
     */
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
     * Entries keep the order of the list that was passed in; nothing here sorts or removes
     * duplicates.
     */
    public List<OrderDetailBean> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<OrderDetailBean> orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Holds one pair of strings, either of which may be null. Static, so it can be created on its
     * own and placed in either bank list.
     */
    public static class ZgwBankInfoBean {

        /**
         * The fields start with a capital letter while the accessors are getValue and getName.
         * Code that binds by field name sees "Value" and "Name"; code that binds by bean property
         * sees "value" and "name". Renaming either side can change which keys fill this class.
         */
        private String Value;
        private String Name;

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }

    /**
     * Holds one order header made of ints, a double, Strings and several Object fields. Object
     * fields accept any value, so readers must test the runtime type, or null, before casting.
     * Nothing checks ranges or links this header to the line items.
     */
    public static class OrderBean {

        private String Address;
        /**
         * Typed Object while the neighbouring BuyerContract is a String, so getBuyerCompanyName()
         * cannot be used as a String without a type check and cast.
         */
        private Object BuyerCompanyName;
        private String BuyerContract;
        private int BuyerEpId;
        private int CityId;
        /**
         * Dates are kept as text with no parsing, in whatever format was set. Comparing two of
         * them with compareTo orders them by characters, not by time.
         */
        private String ContractDate;
        private int CreateUserId;
        private int DeliveryType;
        /**
         * An int, while TotalPrice is a double. An expression such as getTotalPrice() -
         * getDiscountPrice() is evaluated in double, e.g. 100.5 - 20 = 80.5. Storing such a result
         * back in an int field needs a cast that drops the fraction.
         */
        private int DiscountPrice;
        private int Freight;
        /**
         * Reads 0 when unset, the same as an explicit ID of 0.
         */
        private int ID;
        private Object InvoiceAccountNo;
        private String InvoiceAddress;
        private Object InvoiceBankName;
        private String InvoiceFaxNo;
        private String InvoiceInfo;
        private String InvoiceName;
        private Object InvoiceRegAddress;
        private Object InvoiceRegTel;
        private String InvoiceTel;
        private int InvoiceType;
        /**
         * JiCaiApplyPayBean has its own JiCaiId, which is set separately; no code here copies or
         * compares the two.
         */
        private int JiCaiId;
        private String Mobile;
        private String OrderDate;
        private String OrderNo;
        private Object OrderRemark;
        private int OrderType;
        private Object PayNo;
        /**
         * PayStyle and Percentage also exist in JiCaiApplyPayBean as separate fields with the same
         * types. Setting one pair leaves the other unchanged.
         */
        private int PayStyle;
        private int PaymentType;
        /**
         * Stored as given with no range check, so values below 0 or above 100 are accepted.
         */
        private int Percentage;
        private String Person;
        /**
         * An int here but a double in JiCaiApplyPayBean. Copying that value in needs an (int)
         * cast, which truncates, e.g. 12.75 becomes 12.
         */
        private int RealPay;
        private Object SellerCompanyName;
        private String SellerContract;
        private int SellerEpId;
        private int Status;
        /**
         * Typed Object although Status beside it is an int. Nothing keeps this text in step with
         * the Status code.
         */
        private Object StatusText;
        /**
         * A double, so sums of values such as 0.1 + 0.2 give 0.30000000000000004. Round or compare
         * with a tolerance when showing or matching amounts.
         */
        private double TotalPrice;
        private Object TradersName;
        private Object TradersTel;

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

        /**
         * Returns whatever object was stored, with no conversion; callers cast after an instanceof
         * check.
         */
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

        public Object getPayNo() {
            return PayNo;
        }

        public void setPayNo(Object PayNo) {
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

        public Object getInvoiceRegAddress() {
            return InvoiceRegAddress;
        }

        public void setInvoiceRegAddress(Object InvoiceRegAddress) {
            this.InvoiceRegAddress = InvoiceRegAddress;
        }

        public Object getInvoiceRegTel() {
            return InvoiceRegTel;
        }

        public void setInvoiceRegTel(Object InvoiceRegTel) {
            this.InvoiceRegTel = InvoiceRegTel;
        }

        public Object getInvoiceBankName() {
            return InvoiceBankName;
        }

        public void setInvoiceBankName(Object InvoiceBankName) {
            this.InvoiceBankName = InvoiceBankName;
        }

        public Object getInvoiceAccountNo() {
            return InvoiceAccountNo;
        }

        public void setInvoiceAccountNo(Object InvoiceAccountNo) {
            this.InvoiceAccountNo = InvoiceAccountNo;
        }

        public Object getTradersName() {
            return TradersName;
        }

        public void setTradersName(Object TradersName) {
            this.TradersName = TradersName;
        }

        public Object getTradersTel() {
            return TradersTel;
        }

        public void setTradersTel(Object TradersTel) {
            this.TradersTel = TradersTel;
        }

        public int getOrderType() {
            return OrderType;
        }

        public void setOrderType(int OrderType) {
            this.OrderType = OrderType;
        }

        public Object getOrderRemark() {
            return OrderRemark;
        }

        public void setOrderRemark(Object OrderRemark) {
            this.OrderRemark = OrderRemark;
        }

        public int getPayStyle() {
            return PayStyle;
        }

        public void setPayStyle(int PayStyle) {
            this.PayStyle = PayStyle;
        }

        public int getRealPay() {
            return RealPay;
        }

        public void setRealPay(int RealPay) {
            this.RealPay = RealPay;
        }

        public int getJiCaiId() {
            return JiCaiId;
        }

        public void setJiCaiId(int JiCaiId) {
            this.JiCaiId = JiCaiId;
        }

        public int getPercentage() {
            return Percentage;
        }

        public void setPercentage(int Percentage) {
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
    }

    /**
     * Holds one payment-application record of ints and doubles, separate from OrderBean. OrderId
     * is an int that nothing here checks against OrderBean.ID. Static, so it can be created
     * without a ContractBean.
     */
    public static class JiCaiApplyPayBean {

        private int Id;
        private int JiCaiId;
        private int OrderId;
        private int PayStyle;
        private int Percentage;
        /**
         * A plain int with no range check, so 0 and negative values are accepted as given.
         */
        private int PrePayDay;
        /**
         * A double, so the same floating-point rounding applies as for OrderBean.TotalPrice.
         */
        private double PriceUnit;
        private double RealPay;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getJiCaiId() {
            return JiCaiId;
        }

        public void setJiCaiId(int JiCaiId) {
            this.JiCaiId = JiCaiId;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public int getPayStyle() {
            return PayStyle;
        }

        public void setPayStyle(int PayStyle) {
            this.PayStyle = PayStyle;
        }

        /**
         * Returns a double, while OrderBean.getRealPay returns an int (see OrderBean.RealPay).
         */
        public double getRealPay() {
            return RealPay;
        }

        public void setRealPay(double RealPay) {
            this.RealPay = RealPay;
        }

        public int getPercentage() {
            return Percentage;
        }

        public void setPercentage(int Percentage) {
            this.Percentage = Percentage;
        }

        public int getPrePayDay() {
            return PrePayDay;
        }

        public void setPrePayDay(int PrePayDay) {
            this.PrePayDay = PrePayDay;
        }

        public double getPriceUnit() {
            return PriceUnit;
        }

        public void setPriceUnit(double PriceUnit) {
            this.PriceUnit = PriceUnit;
        }
    }

    /**
     * Every field is a String and reads null until set; nothing here checks format or presence.
     */
    public static class BuyerLinkerBean {

        private String Address;
        private String BankName;
        private String Fax;
        private String LegalPerson;
        private String Linker;
        private String Name;
        /**
         * Kept as text, so leading zeros and punctuation stay exactly as given, unlike a numeric
         * field.
         */
        private String Tax;
        private String Tel;
        /**
         * Stored as a String, so any leading zeros are kept. Converting it to a number would lose
         * them.
         */
        private String VirtualAcc;

        public String getLegalPerson() {
            return LegalPerson;
        }

        public void setLegalPerson(String LegalPerson) {
            this.LegalPerson = LegalPerson;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getLinker() {
            return Linker;
        }

        public void setLinker(String Linker) {
            this.Linker = Linker;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getVirtualAcc() {
            return VirtualAcc;
        }

        public void setVirtualAcc(String VirtualAcc) {
            this.VirtualAcc = VirtualAcc;
        }

        public String getTax() {
            return Tax;
        }

        public void setTax(String Tax) {
            this.Tax = Tax;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public String getFax() {
            return Fax;
        }

        public void setFax(String Fax) {
            this.Fax = Fax;
        }
    }

    /**
     * Holds one line item. Mixes int and double quantities and prices with String dimensions and
     * text fields, and does no arithmetic between them. Static, so items can be created on their
     * own before being placed in the orderDetail list.
     */
    public static class OrderDetailBean {

        private int ID;
        /**
         * Set independently of OrderBean.ID; nothing here rejects an item whose OrderID differs
         * from its order's ID.
         */
        private int OrderID;
        private int ProductID;
        private String Pm;
        private String Cz;
        private String Gg;
        /**
         * Ton and BuyTons are both doubles set separately; no code derives one from the other or
         * from Quantity.
         */
        private double Ton;
        /**
         * An int, while ReallyPrice is a double. Mixed arithmetic between them is done in double,
         * e.g. 350 - 349.5 = 0.5.
         */
        private int Price;
        /**
         * Width and Height are Strings, so using them as numbers needs parsing. For example,
         * Double.parseDouble("1.5") gives 1.5, and non-numeric text throws NumberFormatException.
         */
        private String Width;
        private String Height;
        private String ProductArea;
        private String StockArea;
        private String DeliveryArea;
        private int UserId;
        private int TypeId;
        private int Quantity;
        /**
         * An int, so a weight with a fraction has to be cast or rounded before it is stored here.
         */
        private int CalcWeight;
        private String Warranty;
        private String TechStandard;
        /**
         * Text with no parsing, in the same way as the date fields of OrderBean.
         */
        private String CreateDate;
        private String DetailDesc;
        private double BuyTons;
        private double ReallyPrice;
        private String SellerRemark;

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
    }
}
