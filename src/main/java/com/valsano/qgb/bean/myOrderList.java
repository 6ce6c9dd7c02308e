/*
 * Holds one page of order records as a serializable data object: a total count plus a list of
 * per-order entries, each a plain set of fields read and written through getters and setters with
 * no logic of their own. The capitalised field names match the keys in the sample record kept in
 * the class comment, and MsgListEntity adds DeliveryTime, which that sample lacks. Because
 * MsgListEntity is an inner, non-static class, each entry is tied to an enclosing myOrderList
 * instance.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
* @Description: 我的订单
 */
public class myOrderList implements Serializable{
	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6942848061773747581L;

	/**
	 * TotalCount : 0
	 * MsgList : [{"MemberId":0,"OrderId":0,"Favicon_Small":"","Name":"","MemSite":"","ZLId":0,"Sex":"","MemPhone":"","ZLName":"","PMId":0,"PMName":"","CZId":0,"CZName":"","GGId":"","Ton":0,"Price":0,"Stock":"","LeaveMsg":"","BuyDistance":0,"XAxis":"","YAxis":"","Status":0,"OrderType":0,"BuyPhone":"","BuyMemId":0,"CreateDate":"","SteelPlant":""}]
	 */
	private int TotalCount;
	/**
	 * TotalCount and MsgList are independent: nothing here keeps the count equal to the list size,
	 * and MsgList stays null until set.
	 */
	private List<MsgListEntity> MsgList;


	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int TotalCount) {
		this.TotalCount = TotalCount;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it are seen through this
	 * object.
	 */
	public List<MsgListEntity> getMsgList() {
		return MsgList;
	}

	public void setMsgList(List<MsgListEntity> MsgList) {
		this.MsgList = MsgList;
	}

	/**
	 * Being non-static, an entry can only be created from an outer instance (outer.new
	 * MsgListEntity()) and keeps a hidden reference to it, which Java serialization writes out
	 * along with the entry. No serialVersionUID is declared here, so the runtime derives one from
	 * the class structure and any added or removed field changes it.
	 */
	public  class MsgListEntity  implements Serializable{
		/**
		 * MemberId : 0
		 * OrderId : 0
		 * Favicon_Small :
		 * Name :
		 * MemSite :
		 * ZLId : 0
		 * Sex :
		 * MemPhone :
		 * ZLName :
		 * PMId : 0
		 * PMName :
		 * CZId : 0
		 * CZName :
		 * GGId :
		 * Ton : 0
		 * Price : 0
		 * Stock :
		 * LeaveMsg :
		 * BuyDistance : 0
		 * XAxis :
		 * YAxis :
		 * Status : 0
		 * OrderType : 0
		 * BuyPhone :
		 * BuyMemId : 0
		 * CreateDate :
		 * SteelPlant :
		 */
		private int MemberId;
		/**
		 * Ids default to 0 when never set, so a 0 cannot be told apart from an absent value.
		 */
		private int OrderId;

		/**
		 * Not present in the sample record above; stays null unless set.
		 */
		private String DeliveryTime;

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
		private String GGId;
		/**
		 * Ton is a double while Price is an int, so tonnage can carry fractions but price holds
		 * whole numbers only; the sample shows both as 0.
		 */
		private double Ton; 
		private int Price;
		private String Stock;
		private String LeaveMsg;
		/**
		 * Coordinates are kept as strings, so any numeric use must parse them first.
		 */
		private String XAxis;

		private String SteelPlant;
		private String CreateDate;
		private String YAxis;

		/**
		 * Status and OrderType are plain int codes; no meaning or range is enforced here.
		 */
		private int Status;
		private int OrderType;
		private String BuyPhone;
		private int BuyMemId;
		private double BuyDistance;


		public int getOrderId() {
			return OrderId;
		}

		public void setOrderId(int orderId) {
			this.OrderId = orderId;
		}

		public int getMemberId() {
			return MemberId;
		}

		public void setMemberId(int MemberId) {
			this.MemberId = MemberId;
		}

		public String getFavicon_Small() {
			return Favicon_Small;
		}

		public void setFavicon_Small(String Favicon_Small) {
			this.Favicon_Small = Favicon_Small;
		}
		public String getName() {
			return Name;
		}

		public void setName(String Name) {
			this.Name = Name;
		}
		public String getMemSite() {
			return MemSite;
		}

		public void setMemSite(String MemSite) {
			this.MemSite = MemSite;
		}
		public int getZLId() {
			return ZLId;
		}

		public void setZLId(int ZLId) {
			this.ZLId = ZLId;
		}

		public String getSex() {
			return Sex;
		}

		public void setSex(String Sex) {
			this.Sex = Sex;
		}

		public String getMemPhone() {
			return MemPhone;
		}

		public void setMemPhone(String MemPhone) {
			this.MemPhone = MemPhone;
		}

		public  String getZLName() {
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

		public  String getGGId() {
			return GGId;
		}

		public  void setGGId(String GGId) {
			this.GGId = GGId;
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

		public String getStock() {
			return Stock;
		}

		public void setStock(String Stock) {
			this.Stock = Stock;
		}

		public String getLeaveMsg() {
			return LeaveMsg;
		}

		public void setLeaveMsg(String LeaveMsg) {
			this.LeaveMsg = LeaveMsg;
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


		public int getStatus() {
			return Status;
		}

		public void setStatus(int Status) {
			this.Status = Status;
		}

		public int getOrderType() {
			return OrderType;
		}

		public void setOrderType(int OrderType) {
			this.OrderType = OrderType;
		}

		public int getBuyMemId() {
			return BuyMemId;
		}

		public void setBuyMemId(int BuyMemId) {
			this.BuyMemId = BuyMemId;
		}

		public String getBuyPhone() {
			return BuyPhone;
		}

		public void setBuyPhone(String BuyPhone) {
			this.BuyPhone = BuyPhone;
		}
		public double getBuyDistance() {
			return BuyDistance;
		}

		public void setBuyDistance(double BuyDistance) {
			this.BuyDistance = BuyDistance;
		}
		public String getCreateDate() {
			return CreateDate;
		}

		public void setCreateDate(String CreateDate) {
			this.CreateDate = CreateDate;
		}

		public  String getSteelPlant() {
			return SteelPlant;
		}

		public  void setSteelPlant(String SteelPlant) {
			this.SteelPlant = SteelPlant;
		}

		public String getDeliveryTime() {
			return DeliveryTime;
		}

		public void setDeliveryTime(String deliveryTime) {
			DeliveryTime = deliveryTime;
		}
	}
}
