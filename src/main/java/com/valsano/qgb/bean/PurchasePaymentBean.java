/*
 * Groups three nested data holders into one container: a single OrderBean, a single ModelBean and
 * a list of ListBean items. Each is reached through a plain getter and setter pair with no
 * validation or copying. All three nested classes are static, so their instances can be created
 * without an enclosing PurchasePaymentBean. The class holds no logic of its own: values go
 * straight in through setters and straight back out through getters, so whatever fills these
 * objects decides their contents. Fields left unset keep Java defaults, null for references and 0
 * for numbers.
 */
package com.valsano.qgb.bean;

import java.util.List;

/**
 * There is no constructor beyond the implicit no-argument one, so a fresh instance has order,
 * model and list all null until the setters run. Callers reading nested values must expect null.
 */
public class PurchasePaymentBean {
    private OrderBean order;
    private ModelBean model;
    /**
     * The list is kept by reference, so one list object can be shared between the caller and this
     * bean.
     */
    private List<ListBean> list;

    /**
     * Returns the live OrderBean, not a copy, so setting fields on the result changes what this
     * bean holds.
     */
    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes this bean's contents. It returns null if setList was never called.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the given reference as is, including null or an empty list. Later changes the caller
     * makes to that list show up here.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Because this class is static nested, it can be built with new
     * PurchasePaymentBean.OrderBean() and carries no link to an outer instance. Its capitalised
     * field names differ from the property names JavaBeans introspection derives from the
     * accessors: getOrderNo yields property orderNo while the field is OrderNo. Tools that match
     * by field name and tools that match by accessor therefore see different names.
     */
    public static class OrderBean {
        private int ID;
        private String OrderNo;
        private int SellerEpId;
        private int BuyerEpId;
        private int CreateUserId;
        /**
         * Dates are kept as plain strings with no parsing or format check, so comparing or sorting
         * them works on text, not on time values.
         */
        private String OrderDate;
        private int DeliveryType;
        private int CityId;
        private String Address;
        private int PaymentType;
        private String InvoiceInfo;
        /**
         * Freight, DiscountPrice and RealPay are int and hold only whole numbers, while TotalPrice
         * is double. Arithmetic that mixes them is done in double; for example, 100.5 minus 20
         * gives 80.5. Storing such a result back in an int field needs an explicit cast, which
         * drops the fraction.
         */
        private int Freight;
        private double TotalPrice;
        private int DiscountPrice;
        /**
         * Status and the other int codes default to 0, so an unset value can't be told apart from
         * an explicit 0.
         */
        private int Status;
        /**
         * Fields typed Object accept any value or null and give no type at compile time. Code
         * reading them must check with instanceof or cast before use, and a wrong cast fails with
         * ClassCastException at run time.
         */
        private Object StatusText;
        private String BuyerContract;
        private String SellerContract;
        private String Person;
        private String Mobile;
        /**
         * PayNo is typed Object like StatusText, so a number and a string are both accepted and
         * read back unchanged.
         */
        private Object PayNo;
        private int InvoiceType;
        private String InvoiceFaxNo;
        private String InvoiceName;
        private String InvoiceTel;
        private String InvoiceAddress;
        private String ContractDate;
        private Object InvoiceRegAddress;
        private Object InvoiceRegTel;
        private Object InvoiceBankName;
        private Object InvoiceAccountNo;
        private Object TradersName;
        private Object TradersTel;
        private int OrderType;
        private Object OrderRemark;
        private int PayStyle;
        private int RealPay;
        private int JiCaiId;
        private int Percentage;
        private Object BuyerCompanyName;
        private Object SellerCompanyName;
        private Object OrderDetail;
        private Object JiCaiApplyPay;

        /**
         * Because the first two letters of ID are both capitals, JavaBeans introspection keeps the
         * property name as ID rather than lowering it.
         */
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

        /**
         * The total is a double, so sums can show binary rounding; for example, 0.1 plus 0.2 gives
         * 0.30000000000000004.
         */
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
     * A static nested holder with eleven fields, each with a plain get and set pair. OrderId here
     * is an int kept apart from OrderBean's ID, and nothing links the two, so keeping them
     * consistent is left to whoever fills the beans.
     */
    public static class ModelBean {
        private int Id;
        private int EpId;
        private int SellerId;
        private int OrderId;
        private int TypeId;
        private String CompanyHead;
        /**
         * PayPrice is an int, so only whole amounts fit. A fractional amount has to be rounded or
         * truncated before setPayPrice accepts it.
         */
        private int PayPrice;
        private String Remark;
        /**
         * CreateTime is stored as given, as a string, with no parsing.
         */
        private String CreateTime;
        private int Status;
        private int Source;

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

        public int getSource() {
            return Source;
        }

        public void setSource(int Source) {
            this.Source = Source;
        }
    }

    /**
     * A static nested item type for the list held by PurchasePaymentBean. Each item carries its
     * own OrderId and EpId, and this code never checks them against the order or model beans.
     */
    public static class ListBean {
        private int Id;
        private int EpId;
        private int OrderId;
        private String Image;
        /**
         * The list is not ordered by Sort here: getList returns items in whatever order they were
         * added. Any ordering by Sort is up to the caller, for example with
         * Comparator.comparingInt(ListBean::getSort).
         */
        private int Sort;
        private String CreateTime;
        /**
         * ImageValue is typed Object beside the String Image field; the two are set independently
         * and nothing keeps them in step.
         */
        private Object ImageValue;
        private int Status;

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

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public Object getImageValue() {
            return ImageValue;
        }

        public void setImageValue(Object ImageValue) {
            this.ImageValue = ImageValue;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
