/*
 * Holds one page of a list response: a total count plus a list of item records. Each item is a
 * plain mutable record of int ids, name strings, a double tonnage, area strings, date and time
 * strings kept unparsed, and int flags, with one getter and setter per field. Both classes
 * implement Serializable, so an instance can be put in a Bundle or Intent extra. msgListItem is an
 * inner, non-static class, so creating one in code needs an enclosing instance (bean.new
 * msgListItem()), and serializing an item also writes that enclosing bean.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class MeZhaoHuoBean implements Serializable {

	/**
	 * Stored separately from MsgList; nothing in this class ties it to MsgList's size.
	 */
	private int TotalCount;

	/**
	 * Null until setMsgList is called; the getter hands back the same list reference that was set.
	 */
	private List<msgListItem> MsgList;

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int TotalCount) {
		this.TotalCount = TotalCount;
	}

	public List<msgListItem> getMsgList() {
		return MsgList;
	}

	public void setMsgList(List<msgListItem> MsgList) {
		this.MsgList = MsgList;
	}

	@Override
	public String toString() {
		// Prints the list through the list's own toString, which in turn calls each item's
		// toString.
		return "QuotedPriceBean{" +
				"TotalCount=" + TotalCount +
				", MsgList=" + MsgList +
				'}';
	}

	/**
	 * Mutable record for one entry of MsgList; every field defaults to 0 or null until its setter
	 * is called.
	 */
	public class msgListItem implements Serializable {
		private int CaigouId;
		private int CaigouDetailId;
		private int MemberId;
		private int EpId;
		private String ZLName;
		private String PMName;
		private String CZName;
		private String GGId;
		/**
		 * Held as a double, so it keeps fractional amounts; no rounding or unit handling here.
		 */
		private double Ton;
		private String DeliveryArea;
		private String ProductArea;
		/**
		 * AddDate, EndDate and TimeLeft are plain strings; no class here parses them or derives
		 * one from another, and EndDay is set on its own.
		 */
		private String AddDate;
		private String EndDate;
		private int EndDay;
		private String Mobile;
		private String Name;
		private int Status;
		private int IsCheXiao;
		private int BaojiaNum;
		
		private String TimeLeft;

		/**
		 * The XAxis and YAxis accessors come before their fields; Java allows this, since field
		 * order doesn't affect access.
		 */
		public void setXAxis(String XAxis) {
			this.XAxis = XAxis;
		}

		public String getXAxis() {
			return this.XAxis;
		}

		/**
		 * Coordinates kept as strings, so callers convert them before doing any numeric work.
		 */
		private String XAxis;
		private String YAxis;

		public void setYAxis(String YAxis) {
			this.YAxis = YAxis;
		}

		public String getYAxis() {
			return this.YAxis;
		}

		public void setTimeLeft(String TimeLeft) {
			this.TimeLeft = TimeLeft;
		}

		public String getTimeLeft() {
			return this.TimeLeft;
		}
		private String AttachPath;
		public void setAttachPath(String AttachPath) {
			this.AttachPath = AttachPath;
		}
		public String getAttachPath() {
			return this.AttachPath;
		}

		private int BaoJiaType;
		private int AddType;
		
		public void setBaoJiaType(int BaoJiaType) {
			this.BaoJiaType = BaoJiaType;
		}
		public int getBaoJiaType() {
			return this.BaoJiaType;
		}
		public void setAddType(int AddType) {
			this.AddType = AddType;
		}
		public int getAddType() {
			return this.AddType;
		}

		public int getCgType() {
			return CgType;
		}

		/**
		 * No this. is needed because the parameter is lower-case cgType and doesn't shadow the
		 * field CgType.
		 */
		public void setCgType(int cgType) {
			CgType = cgType;
		}

		private int CgType;

		public int getCaigouId() {
			return CaigouId;
		}

		public void setCaigouId(int CaigouId) {
			this.CaigouId = CaigouId;
		}

		public int getCaigouDetailId() {
			return CaigouDetailId;
		}

		public void setCaigouDetailId(int CaigouDetailId) {
			this.CaigouDetailId = CaigouDetailId;
		}

		public int getMemberId() {
			return MemberId;
		}

		public void setMemberId(int MemberId) {
			this.MemberId = MemberId;
		}

		public int getEpId() {
			return EpId;
		}

		public void setEpId(int EpId) {
			this.EpId = EpId;
		}

		public String getZLName() {
			return ZLName;
		}

		public void setZLName(String ZLName) {
			this.ZLName = ZLName;
		}

		public String getPMName() {
			return PMName;
		}

		public void setPMName(String PMName) {
			this.PMName = PMName;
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

		public void setTon(double Ton) {
			this.Ton = Ton;
		}

		public String getDeliveryArea() {
			return DeliveryArea;
		}

		public void setDeliveryArea(String DeliveryArea) {
			this.DeliveryArea = DeliveryArea;
		}

		public String getProductArea() {
			return ProductArea;
		}

		public void setProductArea(String ProductArea) {
			this.ProductArea = ProductArea;
		}

		public String getAddDate() {
			return AddDate;
		}

		public void setAddDate(String AddDate) {
			this.AddDate = AddDate;
		}

		public String getEndDate() {
			return EndDate;
		}

		public void setEndDate(String EndDate) {
			this.EndDate = EndDate;
		}

		public int getEndDay() {
			return EndDay;
		}

		public void setEndDay(int EndDay) {
			this.EndDay = EndDay;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String Mobile) {
			this.Mobile = Mobile;
		}

		public String getName() {
			return Name;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public int getStatus() {
			return Status;
		}

		public void setStatus(int Status) {
			this.Status = Status;
		}

		public int getIsCheXiao() {
			return IsCheXiao;
		}

		public void setIsCheXiao(int IsCheXiao) {
			this.IsCheXiao = IsCheXiao;
		}

		public int getBaojiaNum() {
			return BaojiaNum;
		}

		public void setBaojiaNum(int BaojiaNum) {
			this.BaojiaNum = BaojiaNum;
		}

		@Override
		public String toString() {
			// The output covers CaigouId through BaojiaNum but skips EndDay, TimeLeft, XAxis,
			// YAxis, AttachPath, BaoJiaType, AddType and CgType, so log lines won't show those
			// values.
			return "msgListItem{" +
					"CaigouId=" + CaigouId +
					", CaigouDetailId=" + CaigouDetailId +
					", MemberId=" + MemberId +
					", EpId=" + EpId +
					", ZLName='" + ZLName + '\'' +
					", PMName='" + PMName + '\'' +
					", CZName='" + CZName + '\'' +
					", GGId='" + GGId + '\'' +
					", Ton=" + Ton +
					", DeliveryArea='" + DeliveryArea + '\'' +
					", ProductArea='" + ProductArea + '\'' +
					", AddDate='" + AddDate + '\'' +
					", EndDate=" + EndDate +
					", Mobile='" + Mobile + '\'' +
					", Name='" + Name + '\'' +
					", Status=" + Status +
					", IsCheXiao=" + IsCheXiao +
					", BaojiaNum=" + BaojiaNum +
					'}';
		}
	}
	
}
