/*
 * Wraps a count and a list of quote items, both set and read through plain accessors. TotalCount
 * is stored separately from MsgList, so nothing keeps it equal to the list's size. toString prints
 * both by delegating to the list's own toString, which in turn prints each item with
 * msgListItem.toString.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class QuotedListBean implements Serializable {
	private static final long serialVersionUID = 7102968670151323806L;
	private int TotalCount;
	private List<msgListItem> MsgList;
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	/**
	 * Returns the list itself, or null if it was never set, so changes made through the result
	 * alter this bean.
	 */
	public List<msgListItem> getMsgList() {
		return MsgList;
	}
	public void setMsgList(List<msgListItem> msgList) {
		MsgList = msgList;
	}
	@Override
	public String toString() {
		// A null MsgList prints as MsgList=null rather than failing.
		return "QuotedListBean{" +
				"TotalCount=" + TotalCount +
				", MsgList=" + MsgList +
				'}';
	}

	/**
	 * This is a non-static inner class, so each item holds a hidden reference to the
	 * QuotedListBean that created it and must be built as outer.new msgListItem(). Serializing an
	 * item also serializes that enclosing bean. The class declares no serialVersionUID, so the JVM
	 * derives one from the class structure, and any field or method change can make older
	 * serialized items unreadable.
	 */
	public class msgListItem implements Serializable {

			private int Id;
			private int CgId;
			private int CgDetailId;
			private int MemberId;
			private String Name;
			private String Site;
			private String Favicon;
			private String Mobile;
			/**
			 * Price and Distance are Strings here, so numeric comparison needs parsing first, for
			 * example with Double.parseDouble on the text.
			 */
			private String Price;
			private String ProductArea;
			private String DeliveryArea;
			private int IsMe;
			private String Distance;
			private String AttachPath;
			private int BaoJiaType;
			private String Unit;
			private String Remark;

		public String getRemark() {
			return Remark;
		}
		public void setRemark(String remark) {
			Remark = remark;
		}
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			Id = id;
		}
		public int getCgId() {
			return CgId;
		}
		public void setCgId(int cgId) {
			CgId = cgId;
		}
		public int getCgDetailId() {
			return CgDetailId;
		}
		public void setCgDetailId(int cgDetailId) {
			CgDetailId = cgDetailId;
		}
		public void setUnit(String unit) {
				Unit = unit;
			}
			public String getUnit() {
				return Unit;
			}
			public void setIsMe(int isMe) {
				IsMe = isMe;
			}
			public int getIsMe() {
				return IsMe;
			}
			public void setDistance(String distance) {
				Distance = distance;
			}
			public String getDistance() {
				return Distance;
			}
			public void setAttachPath(String attachPath) {
				AttachPath = attachPath;
			}
			public String getAttachPath() {
				return AttachPath;
			}
			public void setBaoJiaType(int baoJiaType) {
				BaoJiaType = baoJiaType;
			}
			public int getBaoJiaType() {
				return BaoJiaType;
			}
			public int getMemberId() {
			return MemberId;
		}
		public void setMemberId(int memberId) {
			MemberId = memberId;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getSite() {
			return Site;
		}
		public void setSite(String site) {
			Site = site;
		}
		public String getFavicon() {
			return Favicon;
		}
		public void setFavicon(String favicon) {
			Favicon = favicon;
		}
		public String getMobile() {
			return Mobile;
		}
		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getProductArea() {
			return ProductArea;
		}

		public void setProductArea(String productArea) {
			ProductArea = productArea;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getDeliveryArea() {
			return DeliveryArea;
		}

		public void setDeliveryArea(String deliveryArea) {
			DeliveryArea = deliveryArea;
		}

		@Override
		public String toString() {
			// Prints only MemberId, Name, Site, Favicon, Mobile, ProductArea, Price and
			// DeliveryArea. String values are wrapped in single quotes, so a null Name shows as
			// Name='null'.
			return "msgListItem{" +
					", MemberId=" + MemberId +
					", Name='" + Name + '\'' +
					", Site='" + Site + '\'' +
					", Favicon='" + Favicon + '\'' +
					", Mobile='" + Mobile + '\'' +
					", ProductArea='" + ProductArea + '\'' +
					", Price='" + Price + '\'' +
					", DeliveryArea='" + DeliveryArea + '\'' +
					'}';
		}
	}
}
