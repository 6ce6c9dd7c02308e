/*
 * Holds the result of a purchase-order status query as plain serializable data: a top-level holder
 * with an order id, an error string, a count and a list of order records, where each order carries
 * one nested record in its JiCaiApplyPay field and a list of line records. The nested types are
 * static member classes, and each one implements Serializable, so a whole holder can be serialized
 * with its orders as long as the List implementations given to it are serializable too. Apart from
 * getLongOrderDate and its two package-private helpers, every method only reads or assigns one
 * field, with no validation and no copying. Callers therefore share any list objects they pass in
 * or get back.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Nothing in this class ties OrderCount to the size of orders, or err to the list being empty or
 * null. Readers must not assume these values agree unless the code that fills the holder keeps
 * them in step.
 */
public class PurcahseOrderStatusBean implements Serializable {


    private int orderid;

    /**
     * Null until setErr is called, and no method here reads it, so what a non-null value means is
     * decided outside this class.
     */
    private String err;
    /**
     * The field name starts with a capital letter, but getOrderCount and setOrderCount give the
     * JavaBeans property orderCount. Tools that read fields by reflection see the capitalised name
     * instead of the property name.
     */
    private int OrderCount;
    /**
     * Null until setOrders is called. The getter returns the same list object that was set, so
     * changes a caller makes to it show up in this holder and in every other holder of that
     * reference.
     */
    private List<OrdersBean> orders;

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }


    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int OrderCount) {
        this.OrderCount = OrderCount;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    /**
     * One order record. It is static, so it can be created without an instance of the outer class.
     * Its fields keep capitalised names, while the accessors follow JavaBeans decapitalisation:
     * getOrderNo gives property orderNo, but getID gives property ID, because a name whose first
     * two letters are both upper case is left unchanged.
     */
    public static class OrdersBean implements Serializable {

        private int ID;
        private String OrderNo;
        private int SellerEpId;
        private int BuyerEpId;
        private int CreateUserId;
        private String OrderDate;
        private int DeliveryType;
        private int CityId;
        private String Address;
        private int PaymentType;
        private String InvoiceInfo;
        /**
         * Stored as a double, but setFreight takes an int (see there).
         */
        private double Freight;
        private double TotalPrice;
        private double DiscountPrice;
        private int Status;
        private String StatusText;
        private String BuyerContract;
        private String SellerContract;
        private String ContractDate;
        private String Person;
        private String Mobile;
        private String PayNo;
        private int InvoiceType;
        private String InvoiceFaxNo;
        private String InvoiceName;
        private String InvoiceTel;
        private String InvoiceAddress;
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
         * Held as an int here, while the record in JiCaiApplyPay keeps its own RealPay as a
         * double. Values copied between the two lose any fraction on this side.
         */
        private int RealPay;
        private int JiCaiId;
        private int Percentage;
        private String BuyerCompanyName;
        private String SellerCompanyName;
        private int IsEffictive;
        private int GgtType;

        public int getIsEffictive() {
            return IsEffictive;
        }

        public void setIsEffictive(int isEffictive) {
            IsEffictive = isEffictive;
        }

        /**
         * Null until set. This is a separate object from the fields of this record with the same
         * names, and nothing keeps the two in step.
         */
        private JiCaiApplyPayBean JiCaiApplyPay;
        /**
         * Null until setOrderDetail is called. The getter hands back the same list reference that
         * was set.
         */
        private List<OrderDetailBean> OrderDetail;
        private String OrderStatusText;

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

        /**
         * Turns OrderDate into a number by removing every non-digit and parsing what is left as a
         * long. For example, "ab12-34 5" becomes "12345" and then 12345L. Separators and their
         * positions are lost, so two strings that differ only in punctuation give the same value,
         * and values from differently laid-out strings are not comparable. A null OrderDate throws
         * NullPointerException from Pattern.matcher. A string with no digits throws
         * NumberFormatException, and so does a digit run larger than Long.MAX_VALUE. Because the
         * name starts with get, JavaBeans introspection reports a read-only property
         * longOrderDate, so any getter-walking tool will run this parse.
         */
        public long getLongOrderDate() {
            return getLongFromStr(getNumberfromStr(getOrderDate()));

        }

        // Strips every non-digit character from the string
        String getNumberfromStr(String str) {
            // The class [^0-9] keeps only the ASCII digits 0 to 9. Other Unicode digits, signs and
            // decimal points are removed like any other character. The pattern is compiled again
            // on each call instead of being cached.
            String regEx = "[^0-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            return m.replaceAll("").trim();
        }

        /**
         * Package-private and only reached through getLongOrderDate here. Long.parseLong accepts a
         * leading sign, but none can reach it, because the caller has already stripped '+' and
         * '-'. An empty string, produced when no digits remain, fails at this call.
         */
        long getLongFromStr(String str) {
            return Long.parseLong(str);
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

        public double getFreight() {
            return Freight;
        }

        /**
         * Takes an int, which Java widens to the double field. Values set through this method are
         * therefore whole numbers, even though getFreight returns a double. A caller with 12.5
         * must convert before calling, which drops the fraction.
         */
        public void setFreight(int Freight) {
            this.Freight = Freight;
        }

        public double getTotalPrice() {
            return TotalPrice;
        }

        /**
         * Unlike setFreight and setDiscountPrice, this setter takes a double, so fractional totals
         * pass through unchanged.
         */
        public void setTotalPrice(double TotalPrice) {
            this.TotalPrice = TotalPrice;
        }

        public double getDiscountPrice() {
            return DiscountPrice;
        }

        /**
         * Same int-to-double widening as setFreight: only whole-number discounts can be stored
         * this way.
         */
        public void setDiscountPrice(int DiscountPrice) {
            this.DiscountPrice = DiscountPrice;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getStatusText() {
            return StatusText;
        }

        public void setStatusText(String StatusText) {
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

        public int getRealPay() {
            return RealPay;
        }

        /**
         * The parameter and the field are both int here. Compare setRealPay in the nested record,
         * which takes a double.
         */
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

        public String getBuyerCompanyName() {
            return BuyerCompanyName;
        }

        public void setBuyerCompanyName(String BuyerCompanyName) {
            this.BuyerCompanyName = BuyerCompanyName;
        }

        public String getSellerCompanyName() {
            return SellerCompanyName;
        }

        public void setSellerCompanyName(String SellerCompanyName) {
            this.SellerCompanyName = SellerCompanyName;
        }

        public JiCaiApplyPayBean getJiCaiApplyPay() {
            return JiCaiApplyPay;
        }

        public void setJiCaiApplyPay(JiCaiApplyPayBean JiCaiApplyPay) {
            this.JiCaiApplyPay = JiCaiApplyPay;
        }

        public List<OrderDetailBean> getOrderDetail() {
            return OrderDetail;
        }

        public void setOrderDetail(List<OrderDetailBean> OrderDetail) {
            this.OrderDetail = OrderDetail;
        }

        public String getOrderStatusText() {
            return OrderStatusText;
        }

        public void setOrderStatusText(String orderStatusText) {
            OrderStatusText = orderStatusText;
        }

        /**
         * Declared after the accessors above, which has no effect on behaviour. The pair
         * isHavePayment and setHavePayment gives the JavaBeans boolean property havePayment. The
         * line record uses isIsHavePayment for its own field of the same name, which gives the
         * property isHavePayment instead.
         */
        private boolean IsHavePayment;
        /**
         * Plain int with no range check. A line record keeps its own PaymentStatus, and nothing
         * links the two values.
         */
        private int PaymentStatus;

        public boolean isHavePayment() {
            return IsHavePayment;
        }

        public void setHavePayment(boolean havePayment) {
            IsHavePayment = havePayment;
        }

        public int getPaymentStatus() {
            return PaymentStatus;
        }

        public void setPaymentStatus(int paymentStatus) {
            PaymentStatus = paymentStatus;
        }

        /**
         * Defaults to false. isSendGoods and setSendGoods expose it as the JavaBeans boolean
         * property sendGoods.
         */
        private boolean IsSendGoods;

        public boolean isSendGoods() {
            return IsSendGoods;
        }

        public void setSendGoods(boolean sendGoods) {
            IsSendGoods = sendGoods;
        }

        /**
         * Record held in an order's JiCaiApplyPay field. It repeats JiCaiId, PayStyle, RealPay and
         * Percentage from the enclosing order record, but nothing here copies or compares those
         * values, so the two copies can differ. All its accessors read or assign a single field.
         */
        public static class JiCaiApplyPayBean implements Serializable {

            private int Id;
            /**
             * Plain data. It is not checked against the ID of the order record that holds this
             * object.
             */
            private int OrderId;
            private int JiCaiId;
            private int PayStyle;
            /**
             * A double here, so fractional amounts survive. The same-named field on the order
             * record is an int.
             */
            private double RealPay;
            private int Percentage;
            private int PrePayDay;
            /**
             * No method here combines this with RealPay, Percentage or PrePayDay. Any arithmetic
             * on them happens outside this class.
             */
            private double PriceUnit;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getOrderId() {
                return OrderId;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public int getJiCaiId() {
                return JiCaiId;
            }

            public void setJiCaiId(int JiCaiId) {
                this.JiCaiId = JiCaiId;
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
         * Line record held in an order's OrderDetail list. OrderID is plain data and is not
         * checked against the ID of the order whose list contains this record.
         */
        public static class OrderDetailBean implements Serializable {

            private int ID;
            private int OrderID;
            private int ProductID;
            private String Pm;
            private String Cz;
            private String Gg;
            /**
             * Ton and BuyTons are both doubles, and no method here relates either of them to
             * Quantity or CalcWeight.
             */
            private double Ton;
            private double Price;
            private double BuyTons;
            /**
             * Each line keeps its own payment flag and status. Neither is derived from, nor
             * compared with, the values on the order record.
             */
            private boolean IsHavePayment;
            private int PaymentStatus;
            /**
             * Width and Height are kept as text, so no numeric check or unit conversion happens
             * here. A caller that needs numbers must parse them.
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
             * An int, so only whole values can be held, unlike the double weight fields above.
             */
            private int CalcWeight;
            /**
             * Stored independently of Price. No method here computes either price from the other
             * or from the quantities.
             */
            private double ReallyPrice;
            private String Warranty;
            private String TechStandard;
            private String SellerRemark;
            private String DetailDesc;
            /**
             * Kept as raw text. Unlike OrderDate on the order record, it has no accessor that
             * converts it to a number.
             */
            private String CreateDate;

            /**
             * getID and setID give the JavaBeans property ID, not iD, because both leading letters
             * are upper case.
             */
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

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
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
             * The doubled "Is" comes from a field name that already starts with Is. JavaBeans
             * introspection derives the property isHavePayment from this pair, which differs from
             * the order record's havePayment.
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

            /**
             * Assigned as given, with no range check. The value is independent of the order-level
             * PaymentStatus.
             */
            public void setPaymentStatus(int PaymentStatus) {
                this.PaymentStatus = PaymentStatus;
            }
        }
    }





}
