/*
 * Holds one order record as a flat set of private fields, each with a getter and a setter. It
 * implements Serializable so instances can be written with Java object serialization and read
 * back. The fixed serialVersionUID keeps earlier streams readable after compatible changes; fields
 * added later get their defaults, 0 or null, when older data is read. No method computes or checks
 * anything.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class PushOrderBean implements Serializable{
	/**
	 * Changing this number makes streams written under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5547602003718082432L;

	private int OrderId;
	private int MemberId;
	private int OrderType;
	private String XAxis;
	private String YAxis;
	private String Favicon_Small;
	private String Name;
	private String MemSite;
	private int ZLId;
	private String Sex;
	private String MemPhone;
	private String ZLName;
	private int PMId;
	private String PMName;
	private int CZId;
	private String CZName;
	/**
	 * GGId is a String while the other Id fields are int, so it can hold non-numeric text and must
	 * be compared with equals, not ==.
	 */
	private String GGId;
	/**
	 * Ton, Price and BuyDistance are doubles, so values like 0.1 are stored approximately.
	 * Products such as Ton times Price may carry small binary rounding errors.
	 */
	private double Ton;
	private double Price;
	private String Stock;
	private String LeaveMsg;
	private int Status;
	private int BuyMemId;
	private String BuyPhone;
	private double BuyDistance;
	private String CreateDate;
	private String SteelPlant;
    /**
     * Like CreateDate, DeliveryTime is kept as raw text with no parsing.
     */
    private  String DeliveryTime;
	public int getOrderId() {
		return OrderId;
	}
	/**
	 * Setters name their parameter in lower camel case, so the bare assignment targets the
	 * capitalised field. Renaming the parameter to match the field exactly would turn the line
	 * into a self-assignment that leaves the field unchanged.
	 */
	public void setOrderId(int orderId) {
		OrderId = orderId;
	}
	public int getMemberId() {
		return MemberId;
	}
	public void setMemberId(int memberId) {
		MemberId = memberId;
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
	public String getMemSite() {
		return MemSite;
	}
	public void setMemSite(String memSite) {
		MemSite = memSite;
	}
	public int getZLId() {
		return ZLId;
	}
	public void setZLId(int zLId) {
		ZLId = zLId;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getMemPhone() {
		return MemPhone;
	}
	public void setMemPhone(String memPhone) {
		MemPhone = memPhone;
	}
	public String getZLName() {
		return ZLName;
	}
	public void setZLName(String zLName) {
		ZLName = zLName;
	}
	public int getPMId() {
		return PMId;
	}
	public void setPMId(int pMId) {
		PMId = pMId;
	}
	public String getPMName() {
		return PMName;
	}
	public void setPMName(String pMName) {
		PMName = pMName;
	}
	public int getCZId() {
		return CZId;
	}
	public void setCZId(int cZId) {
		CZId = cZId;
	}
	public String getCZName() {
		return CZName;
	}
	public void setCZName(String cZName) {
		CZName = cZName;
	}
	public String getGGId() {
		return GGId;
	}
	public void setGGId(String gGId) {
		GGId = gGId;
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
	public String getXAxis() {
		return XAxis;
	}
	public void setXAxis(String xAxis) {
		XAxis = xAxis;
	}
	public String getYAxis() {
		return YAxis;
	}
	public void setYAxis(String yAxis) {
		YAxis = yAxis;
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
	public String getBuyPhone() {
		return BuyPhone;
	}
	public void setBuyPhone(String buyPhone) {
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
	public String getSteelPlant() {
		return SteelPlant;
	}
	public void setSteelPlant(String steelPlant) {
		SteelPlant = steelPlant;
	}
	public String getDeliveryTime() {
		return DeliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}
	
	
}
