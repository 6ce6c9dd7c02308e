/*
 * Holds TotalCount and a MsgList of msgListItem entries, each with CaigouDetailId, CgId and the
 * text fields Zl, Pm, Cz, Gg, Ton, Unit, ProductArea and Remark. Nothing is derived or validated.
 * msgListItem is a non-static inner class, so it needs an enclosing bean to be created, and
 * serializing an entry also writes that bean.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class MyDetailFindFragmentBean implements Serializable{
	/**
	 * Same literal as in GetBaojiaListByCaigouDetailIdBean; on deserialization each class checks
	 * only its own value.
	 */
	private static final long serialVersionUID = 1767023637198L;
	private int TotalCount;
	private List<msgListItem> MsgList;
	
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	public List<msgListItem> getMsgList() {
		return MsgList;
	}
	public void setMsgList(List<msgListItem> msgList) {
		MsgList = msgList;
	}

	public class msgListItem implements Serializable{
		private int CaigouDetailId;
		private int CgId;
		private String Zl;
		private String Pm;
		private String Cz;
		private String Gg;
		/**
		 * Ton is a String here, so any text is kept as given and numeric use requires parsing.
		 */
		private String Ton;
		private String Unit;
		private String ProductArea;
		private String Remark;
		public int getCaigouDetailId() {
			return CaigouDetailId;
		}
		public void setCaigouDetailId(int caigouDetailId) {
			CaigouDetailId = caigouDetailId;
		}
		public int getCgId() {
			return CgId;
		}
		public void setCgId(int cgId) {
			CgId = cgId;
		}
		public String getZl() {
			return Zl;
		}
		public void setZl(String zl) {
			Zl = zl;
		}
		public String getPm() {
			return Pm;
		}
		public void setPm(String pm) {
			Pm = pm;
		}
		public String getCz() {
			return Cz;
		}
		public void setCz(String cz) {
			Cz = cz;
		}
		public String getGg() {
			return Gg;
		}
		public void setGg(String gg) {
			Gg = gg;
		}
		public String getTon() {
			return Ton;
		}
		public void setTon(String ton) {
			Ton = ton;
		}
		public String getUnit() {
			return Unit;
		}
		public void setUnit(String unit) {
			Unit = unit;
		}
		public String getProductArea() {
			return ProductArea;
		}
		public void setProductArea(String productArea) {
			ProductArea = productArea;
		}
		public String getRemark() {
			return Remark;
		}
		public void setRemark(String remark) {
			Remark = remark;
		}
	}
}
