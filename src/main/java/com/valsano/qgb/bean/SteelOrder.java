/*
 * Holds a page of order rows: a total count and a list of msgListItem entries. Each entry
 * describes one order with the member's contact and avatar data, product ids and names, tonnage,
 * price, stock text, location strings, status, buyer id and phone, distance and dates. Both levels
 * are mutable holders, and no method computes or checks a value. Neither level defines toString,
 * so printing either one falls back to Object's class-name-and-hash form.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class SteelOrder implements Serializable {
    /**
     * TotalCount is set independently of MsgList and can differ from MsgList.size().
     */
    private int TotalCount;
    /**
     * MsgList is null until setMsgList runs, and getMsgList returns the stored list itself, not a
     * copy.
     */
    private List<msgListItem> MsgList;

    private static final long serialVersionUID = 6664069103390009104L;


    public void setMsgList(List<msgListItem> msgList) {
        MsgList = msgList;
    }

    public List<msgListItem> getMsgList() {
        return MsgList;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public class msgListItem implements Serializable{
        /**
         * This msgListItem is a different type from QuotedPriceBean.msgListItem despite the shared
         * simple name, so imports and casts must qualify it with SteelOrder. As a non-static inner
         * class, each row needs an enclosing SteelOrder to be created and carries that instance
         * with it when serialized. It declares no serialVersionUID of its own.
         */
        private int OrderId;//订单号
        private int MemberId;//下单会员Id

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int orderId) {
            OrderId = orderId;
        }

        public int getMemberId() {
            return MemberId;
        }

        public void setMemberId(int memberId) {
            MemberId = memberId;
        }

        public String getMemPhone() {
            return MemPhone;
        }

        public void setMemPhone(String memPhone) {
            MemPhone = memPhone;
        }

        public String getMemSite() {
            return MemSite;
        }

        public void setMemSite(String memSite) {
            MemSite = memSite;
        }

        public String getFavicon_Big() {
            return Favicon_Big;
        }

        public void setFavicon_Big(String favicon_Big) {
            Favicon_Big = favicon_Big;
        }

        public String getFavicon_Small() {
            return Favicon_Small;
        }

        public void setFavicon_Small(String favicon_Small) {
            Favicon_Small = favicon_Small;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        /**
         * The phone, address and avatar fields are plain strings with no format checks.
         */
        private String MemPhone;//该会员的手机
        private String MemSite;//该会员的地址
        private String Favicon_Big;//该会员的头像大图
        private String Favicon_Small;//该会员的头像小图
        private String Name;//该会员的姓名
        private String Sex;//该会员的性别
        /**
         * The id and name fields for ZL, PM and CZ are stored separately, and setting one never
         * updates its partner, so callers must set both.
         */
        private int ZLId;//品名对应的主料Id
        private String ZLName;//品名的主料名称如螺纹
        private int PMId;//品名Id
        private String PMName;//品名名称

        public int getZLId() {
            return ZLId;
        }

        public void setZLId(int ZLId) {
            // The parameter shares the field's name, so this. is needed here and in the PM, CZ, GG
            // and axis setters; without it the field would stay at its default.
            this.ZLId = ZLId;
        }

        public String getZLName() {
            return ZLName;
        }

        public void setZLName(String ZLName) {
            this.ZLName = ZLName;
        }

        public int getPMId() {
            return PMId;
        }

        public void setPMId(int PMId) {
            this.PMId = PMId;
        }

        public String getPMName() {
            return PMName;
        }

        public void setPMName(String PMName) {
            this.PMName = PMName;
        }

        public int getCZId() {
            return CZId;
        }

        public void setCZId(int CZId) {
            this.CZId = CZId;
        }

        public String getCZName() {
            return CZName;
        }

        public void setCZName(String CZName) {
            this.CZName = CZName;
        }

        public String getGGId() {
            return GGId;
        }

        public void setGGId(String GGId) {
            this.GGId = GGId;
        }

        public double getTon() {
            return Ton;
        }

        public void setTon(double ton) {
            Ton = ton;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public String getStock() {
            return Stock;
        }

        public void setStock(String stock) {
            Stock = stock;
        }

        public String getLeaveMsg() {
            return LeaveMsg;
        }

        public void setLeaveMsg(String leaveMsg) {
            LeaveMsg = leaveMsg;
        }

        public String getYAxis() {
            return YAxis;
        }

        public void setYAxis(String YAxis) {
            this.YAxis = YAxis;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getOrderType() {
            return OrderType;
        }

        public void setOrderType(int orderType) {
            OrderType = orderType;
        }

        public int getBuyMemId() {
            return BuyMemId;
        }

        public void setBuyMemId(int buyMemId) {
            BuyMemId = buyMemId;
        }

        public Object getBuyPhone() {
            return BuyPhone;
        }

        public void setBuyPhone(Object buyPhone) {
            BuyPhone = buyPhone;
        }

        public double getBuyDistance() {
            return BuyDistance;
        }

        public void setBuyDistance(double buyDistance) {
            BuyDistance = buyDistance;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public String getDeliveryTime() {
            return DeliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            DeliveryTime = deliveryTime;
        }

        public String getSteelPlant() {
            return SteelPlant;
        }

        public void setSteelPlant(String steelPlant) {
            SteelPlant = steelPlant;
        }

        private int CZId;//材质Id
        private String CZName;//材质名称
        private String GGId;//规格名称
        /**
         * Ton and Price are doubles; 2.5 tons at 3800.0 multiplies exactly to 9500.0, but values
         * such as 0.1 are inexact in binary, so round before display or comparison.
         */
        private double Ton;//质量
        private double Price;//价格
        /**
         * Stock is free text, and any string is accepted.
         */
        private String Stock;//现货时为xxx,期货为POS1
        private String LeaveMsg;//留言
        /**
         * Both coordinates are strings and must be parsed before numeric use, and BuyDistance is a
         * separate double that is not computed from them here.
         */
        private String YAxis;//卖家经度
        /**
         * Status accepts any int, including negatives; the listed codes are not enforced here, and
         * the same holds for OrderType.
         */
        private int Status;//订单状态，订单状态0,1,2,3,-1 下单，询价中，谈价中，已成交，已取消【6,7仅传2】
        public String getXAxis() {
            return XAxis;
        }

        public void setXAxis(String XAxis) {
            this.XAxis = XAxis;
        }

        private String XAxis;//卖家纬度
        private int OrderType;//商品类型，现货= 0,0=全部

        private int BuyMemId;//买家ID
        /**
         * BuyPhone is typed Object, so callers of getBuyPhone must check its runtime type or use
         * String.valueOf before treating it as text; it is null until set.
         */
        private Object BuyPhone;//买家电话

        private double BuyDistance;//根据订单查询会员关联可获取卖家的经纬度，转换成距离
        /**
         * CreateDate and DeliveryTime are raw strings, with no date parsing or ordering check.
         */
        private String CreateDate;//订单时间
        private String DeliveryTime;//交货时间
        private String SteelPlant;//厂商
    }
}
