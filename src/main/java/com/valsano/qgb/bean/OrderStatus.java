/*
 * Wraps a list of status entries, each holding an order id, an int status code, two text notes and
 * a creation date exactly as set, with no logic beyond getters and setters. The entry type is an
 * inner class, so each entry is tied to an OrderStatus instance.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class OrderStatus implements Serializable{
	
	private static final long serialVersionUID = -5051157960038119527L;


	private List<OrderStatusListEntity> OrderStatusList;

    public List<OrderStatusListEntity> getOrderStatusList() {
        return OrderStatusList;
    }


    public void setOrderStatusList(List<OrderStatusListEntity> OrderStatusList) {
        this.OrderStatusList = OrderStatusList;
    }

    /**
     * Not static, so each entry keeps a hidden reference to its enclosing OrderStatus and needs
     * one to be constructed (outer.new OrderStatusListEntity()); serializing an entry also
     * serializes that outer object.
     */
    public class OrderStatusListEntity implements Serializable {

        private int OrderId;
        private int Status;
        private String MsgNote;
        private String UserReason;
        private String CreateDate;

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getMsgNote() {
            return MsgNote;
        }

        public void setMsgNote(String MsgNote) {
            this.MsgNote = MsgNote;
        }

        public String getUserReason() {
            return UserReason;
        }

        public void setUserReason(String UserReason) {
            this.UserReason = UserReason;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }
}
