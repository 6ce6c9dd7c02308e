/*
 * Holds a response with header text (Remark, AttachPath, Contact) and TotalCount, plus a MsgList
 * of msgListItem entries. Each entry has four short text fields, a Ton quantity, ids, areas, a
 * Status code, an emergency value and a MinPrice. Every value is stored and returned exactly as
 * set, with nothing derived or validated. msgListItem is static here, so entries exist without an
 * enclosing GetXiangXiBean. Neither class declares a serialVersionUID, so the runtime computes one
 * from the class structure and adding or renaming a field changes it.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class GetXiangXiBean implements Serializable {
    private int TotalCount;
    private String Remark;
    private String AttachPath;
    private String Contact;
    private List<msgListItem> MsgList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getAttachPath() {
        return AttachPath;
    }

    public void setAttachPath(String AttachPath) {
        this.AttachPath = AttachPath;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public List<msgListItem> getMsgList() {
        return MsgList;
    }

    public void setMsgList(List<msgListItem> MsgList) {
        this.MsgList = MsgList;
    }

    /**
     * Being static, it holds no reference to an outer bean, so serializing a list entry writes
     * only its own fields.
     */
    public static class msgListItem implements Serializable{
        private String Zl;
        private String Pm;
        private String Cz;
        private String Gg;
        /**
         * Ton is an int here and holds whole numbers only, while MyDetailFindFragmentBean keeps
         * its Ton as a String.
         */
        private int Ton;
        private int CgId;
        private String Unit;
        private String ProductArea;
        private String DeliveryArea;
        private int Status;
        private int CaigouDetailId;
        private int emergency;

        public int getEmergency() {
            return emergency;
        }

        public void setEmergency(int emergency) {
            this.emergency = emergency;
        }

        public int getCaigouDetailId() {
            return CaigouDetailId;
        }

        public void setCaigouDetailId(int CaigouDetailId) {
            this.CaigouDetailId = CaigouDetailId;
        }

        public int getCgId() {
            return CgId;
        }

        public void setCgId(int CgId) {
            this.CgId = CgId;
        }

        public String getZl() {
            return Zl;
        }

        public void setZl(String Zl) {
            this.Zl = Zl;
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

        public int getTon() {
            return Ton;
        }

        public void setTon(int Ton) {
            this.Ton = Ton;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getProductArea() {
            return ProductArea;
        }

        public void setProductArea(String ProductArea) {
            this.ProductArea = ProductArea;
        }

        public String getDeliveryArea() {
            return DeliveryArea;
        }

        public void setDeliveryArea(String DeliveryArea) {
            this.DeliveryArea = DeliveryArea;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        /**
         * MinPrice is a double while Ton and the ids are ints, so fractional prices are kept here.
         */
        public double getMinPrice() {
            return MinPrice;
        }

        public void setMinPrice(double minPrice) {
            MinPrice = minPrice;
        }

        /**
         * Declared after its accessors, which has no effect in Java. It reads as 0.0 until
         * setMinPrice is called.
         */
        private double MinPrice;
    }
}
