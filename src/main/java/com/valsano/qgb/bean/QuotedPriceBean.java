/*
 * Holds one page of quotation listing results: a remark, a total count and a list of msgListItem
 * rows. Each row carries one procurement entry's product names, tonnage, areas, dates, contact
 * data, ids, status flags, attachment paths and coordinates. Both the outer bean and its rows are
 * mutable holders, filled through setters and read through getters, and no method derives or
 * checks a value. Rows are a non-static inner class, so each row holds a hidden reference to the
 * QuotedPriceBean it was created through.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class QuotedPriceBean implements Serializable {
	private static final long serialVersionUID = 1767023637198806954L;
	/**
	 * The outer Remark is set on its own, nothing keeps it consistent with TotalCount or MsgList,
	 * and the outer toString leaves it out.
	 */
	private String Remark;

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	/**
	 * TotalCount is not derived from MsgList, so the two can differ; code that loops over rows
	 * should use MsgList.size() rather than this count.
	 */
	private int TotalCount;
	/**
	 * MsgList is null until setMsgList runs, and getMsgList hands back the stored list itself, so
	 * changes made through the returned list show up in this bean.
	 */
	private List<msgListItem> MsgList;

	public List<msgListItem> getMsgList() {
		return MsgList;
	}

	public void setMsgList(List<msgListItem> msgList) {
		MsgList = msgList;
	}

	@Override
	public String toString() {
		// Prints only TotalCount and MsgList, and MsgList renders through each row's own toString;
		// a null list prints as the text null.
		return "QuotedPriceBean{" + "TotalCount=" + TotalCount + ", MsgList=" + MsgList + '}';
	}

	//返回的列表实体
	public class msgListItem implements Serializable{
		/**
		 * As a non-static inner class, a row can only be created through an enclosing instance
		 * (outer.new msgListItem()) and is serialized together with that outer bean; it declares
		 * no serialVersionUID, so the JVM derives one from the class layout and any field change
		 * alters it.
		 */
		private String ZLName;//主料
		private String PMName;//品名
		private String CZName;//材质
		private String GGId;//规格
		/**
		 * Ton is a double, so tonnages are binary floating point; for example 0.1 + 0.2 gives
		 * 0.30000000000000004, so round before display or equality checks.
		 */
		private double Ton;//吨数
		private String DeliveryArea;//交货地区
		private String ProductArea;//产地


		/**
		 * AddDate and EndDate are kept as the raw strings given to their setters with no parsing,
		 * and EndDay is a separate int that nothing here ties to EndDate.
		 */
		private String AddDate;
		private String EndDate;
		private int EndDay;
		private String Name;//用户的昵称
		private String Mobile;//用户的电话号码
		private int BaojiaNum;//当前报价的数量
		/**
		 * IsCheXiao and the other Is-prefixed flags are ints, so any integer is accepted; nothing
		 * restricts them to 0 or 1.
		 */
		private int IsCheXiao;//是否能撤销

		private int CaigouId;//招采的id
		private int CaigouDetailId;//招采采购详情的id
		private int MemberId;//发布该采购的用户的id
		private int EpId;//发布该采购的企业的id

		/**
		 * The setters accept any int for Status and CgType; the codes listed beside them are not
		 * enforced anywhere in this class.
		 */
		private int Status;//招采当前状态，0进行中，1结束，2已中标
		private int CgType;//采购类型，0，求购，1定向询价，2询比价，3求购的PK


		private String BaoJiaAttachPath;

		/**
		 * TimeLeft is a preformatted string and is not computed here from EndDate or EndDay.
		 */
		private String TimeLeft;//采购剩余时间
		/**
		 * This Remark belongs to the row and shadows the outer QuotedPriceBean.Remark inside
		 * msgListItem, so the row's getRemark and setRemark never touch the outer field.
		 */
		private String Remark;

		private int BaoJiaType;//报价类型
		private int AddType;//报价类型

		public int getCurBaoJiaNum() {
			return CurBaoJiaNum;
		}

		public void setCurBaoJiaNum(int curBaoJiaNum) {
			CurBaoJiaNum = curBaoJiaNum;
		}

		/**
		 * CurBaoJiaNum is stored apart from BaojiaNum, and nothing keeps the two counts in step.
		 */
		private int CurBaoJiaNum;
		private String Unit;//现在报价的单位

		private int IsIOffer;//能否进行新的报价，0表示禁用，1表示可用

		public int getIsIOffer() {
			return IsIOffer;
		}

		public void setIsIOffer(int isIOffer) {
			IsIOffer = isIOffer;
		}

		public String getUnit() {
			return Unit;
		}

		public void setUnit(String unit) {
			Unit = unit;
		}

		public String getBaoJiaAttachPath() {
			return BaoJiaAttachPath;
		}

		public void setBaoJiaAttachPath(String baoJiaAttachPath) {
			BaoJiaAttachPath = baoJiaAttachPath;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		public void setTimeLeft(String timeLeft) {
			TimeLeft = timeLeft;
		}

		public String getTimeLeft() {
			return TimeLeft;
		}

		public void setYAxis(String YAxis) {
			// The parameter has the same name as the field, so this. is required; a bare YAxis =
			// YAxis would assign the parameter to itself and leave the field null.
			this.YAxis = YAxis;
		}

		public String getYAxis() {
			return YAxis;
		}

		public void setXAxis(String XAxis) {
			this.XAxis = XAxis;
		}

		public String getXAxis() {
			return XAxis;
		}

		//经纬度
		private String YAxis;
		/**
		 * Coordinates are strings, so callers must parse them before any numeric use.
		 */
		private String XAxis;

		private String CgAttachPath;//用户上传的采购附件

		public String getCgAttachPath() {
			return CgAttachPath;
		}

		public void setCgAttachPath(String cgAttachPath) {
			CgAttachPath = cgAttachPath;
		}

		public void setBaoJiaType(int baoJiaType) {
			BaoJiaType = baoJiaType;
		}

		public int getBaoJiaType() {
			return BaoJiaType;
		}

		public void setAddType(int addType) {
			AddType = addType;
		}

		public int getAddType() {
			return AddType;
		}

		public int getCgType() {
			return CgType;
		}

		public void setCgType(int cgType) {
			CgType = cgType;
		}

		public int getCaigouId() {
			return CaigouId;
		}

		public void setCaigouId(int caigouId) {
			CaigouId = caigouId;
		}

		public int getCaigouDetailId() {
			return CaigouDetailId;
		}

		public void setCaigouDetailId(int caigouDetailId) {
			CaigouDetailId = caigouDetailId;
		}

		public int getMemberId() {
			return MemberId;
		}

		public void setMemberId(int memberId) {
			MemberId = memberId;
		}

		public int getEpId() {
			return EpId;
		}

		public void setEpId(int epId) {
			EpId = epId;
		}

		public String getZLName() {
			return ZLName;
		}

		public void setZLName(String ZLName) {
			// The ZLName, PMName, CZName and GGId setters all take a parameter with the field's
			// own name and depend on this. in the same way as setYAxis.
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

		/**
		 * GGId is a String despite its Id suffix, so treat it as text rather than a numeric key.
		 */
		public void setGGId(String GGId) {
			this.GGId = GGId;
		}

		public double getTon() {
			return Ton;
		}

		public void setTon(double ton) {
			Ton = ton;
		}

		public String getDeliveryArea() {
			return DeliveryArea;
		}

		public void setDeliveryArea(String deliveryArea) {
			DeliveryArea = deliveryArea;
		}

		public String getProductArea() {
			return ProductArea;
		}

		public void setProductArea(String productArea) {
			ProductArea = productArea;
		}

		public String getAddDate() {
			return AddDate;
		}

		public void setAddDate(String addDate) {
			AddDate = addDate;
		}

		public String getEndDate() {
			return EndDate;
		}

		public void setEndDate(String endDate) {
			EndDate = endDate;
		}

		public int getEndDay() {
			return EndDay;
		}

		public void setEndDay(int endDay) {
			EndDay = endDay;
		}

		//个人信息
		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public int getStatus() {
			return Status;
		}

		public void setStatus(int status) {
			Status = status;
		}

		public int getIsCheXiao() {
			return IsCheXiao;
		}

		public void setIsCheXiao(int isCheXiao) {
			IsCheXiao = isCheXiao;
		}

		public int getBaojiaNum() {
			return BaojiaNum;
		}

		public void setBaojiaNum(int baojiaNum) {
			BaojiaNum = baojiaNum;
		}

		@Override
		public String toString() {
			// Prints ids, product names, tonnage, areas, dates, contact data and status fields,
			// but leaves out the attachment paths, time left, remark, quotation types, unit, offer
			// flag, current count and coordinates; EndDate appears without the quotes the other
			// strings get.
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
					", EndDay=" + EndDay +
					", Mobile='" + Mobile + '\'' +
					", Name='" + Name + '\'' +
					", Status=" + Status +
					", IsCheXiao=" + IsCheXiao +
					", BaojiaNum=" + BaojiaNum +
					'}';
		}
	}
}
