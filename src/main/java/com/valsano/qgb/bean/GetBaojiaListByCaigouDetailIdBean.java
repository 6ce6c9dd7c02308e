/*
 * Holds one list-style response: TotalCount alongside MsgList, a list of msgListItem records. Each
 * record carries ids, a price, company and contact text, position strings and two lists of
 * EvaluateListBean entries. The classes only store what setters or a deserializer put in. Nothing
 * here derives or validates values, and TotalCount is never compared with the size of MsgList.
 * msgListItem is a non-static inner class, so each item is tied to an enclosing bean instance,
 * while EvaluateListBean is static and stands alone.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class GetBaojiaListByCaigouDetailIdBean implements Serializable {
    /**
     * Several bean classes use this same literal, but it only has to stay fixed per class.
     * Changing it makes previously serialized instances of this class fail to deserialize.
     */
    private static final long serialVersionUID = 1767023637198L;
    /**
     * Set independently of MsgList, so nothing here keeps it equal to MsgList.size().
     */
    private int TotalCount;
    /**
     * Stays null until set, so callers iterating it must handle null.
     */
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

    /**
     * Being non-static, each item holds a hidden reference to its outer bean. Creating one in code
     * takes outer.new msgListItem(), and serializing an item also writes that outer bean. It
     * declares no serialVersionUID, so the runtime computes one from its structure and any field
     * change alters it.
     */
    public class msgListItem implements Serializable {
        private int ID;
        private int IsZhong;
        /**
         * Price is an int, so fractional amounts cannot be held here.
         */
        private int Price;
        private String Remark;
        private int CgDetailId;
        private int CgId;
        private int OrderId;
        private int EpId;
        private int UserId;
        /**
         * ExistEvaluate and ExistReport are plain flags stored separately from EvaluateList and
         * ReportList. Nothing here checks that a true flag comes with a non-empty list.
         */
        private boolean ExistEvaluate;
        private boolean ExistReport;
        /**
         * Both lists use EvaluateListBean as their element type, so evaluation entries and report
         * entries share the same four fields.
         */
        private List<EvaluateListBean> EvaluateList;
        private List<EvaluateListBean> ReportList;
        private String CompanyName;
        /**
         * Rate, YAxis and XAxis are kept as strings, so any numeric use needs parsing by the
         * caller, including handling null.
         */
        private String Rate;
        private String YAxis;
        private String XAxis;
        private String Mobile;
        private String Name;
        /**
         * Set on its own and not counted from ReportList, so the two can disagree.
         */
        private int ReportNum;
        private String ProductArea;
        private String DeliveryArea;
        private int BaoJiaType;
        private int Distance;
        private int CheHuiBjCount;
        private String Unit;

        public void setUnit(String unit) {
            Unit = unit;
        }

        public String getUnit() {
            return Unit;
        }

        public int getCheHuiBjCount() {
            return CheHuiBjCount;
        }

        public void setCheHuiBjCount(int cheHuiBjCount) {
            CheHuiBjCount = cheHuiBjCount;
        }

        public int getDistance() {
            return Distance;
        }

        public void setDistance(int distance) {
            Distance = distance;
        }

        public int getBaoJiaType() {
            return BaoJiaType;
        }

        public void setBaoJiaType(int baoJiaType) {
            BaoJiaType = baoJiaType;
        }

        public String getDeliveryArea() {
            return DeliveryArea;
        }

        public void setDeliveryArea(String deliveryArea) {
            DeliveryArea = deliveryArea;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getProductArea() {
            return ProductArea;
        }

        public void setProductArea(String productArea) {
            ProductArea = productArea;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int price) {
            Price = price;
        }

        public int getCgDetailId() {
            return CgDetailId;
        }

        public void setCgDetailId(int cgDetailId) {
            CgDetailId = cgDetailId;
        }

        public int getCgId() {
            return CgId;
        }

        public void setCgId(int cgId) {
            CgId = cgId;
        }

        public int getEpId() {
            return EpId;
        }

        public void setEpId(int epId) {
            EpId = epId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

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

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public int getReportNum() {
            return ReportNum;
        }

        public void setReportNum(int reportNum) {
            ReportNum = reportNum;
        }

        public String getRate() {
            return Rate;
        }

        public void setRate(String rate) {
            Rate = rate;
        }

        public boolean isExistEvaluate() {
            return ExistEvaluate;
        }

        public void setExistEvaluate(boolean existEvaluate) {
            ExistEvaluate = existEvaluate;
        }

        public boolean isExistReport() {
            return ExistReport;
        }

        public void setExistReport(boolean existReport) {
            ExistReport = existReport;
        }

        public List<EvaluateListBean> getEvaluateList() {
            return EvaluateList;
        }

        public void setEvaluateList(List<EvaluateListBean> evaluateList) {
            EvaluateList = evaluateList;
        }

        public List<EvaluateListBean> getReportList() {
            return ReportList;
        }

        public void setReportList(List<EvaluateListBean> reportList) {
            ReportList = reportList;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getIsZhong() {
            return IsZhong;
        }

        public void setIsZhong(int isZhong) {
            IsZhong = isZhong;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int orderId) {
            OrderId = orderId;
        }
    }

    /**
     * Static, so entries can be created and serialized without an outer bean, unlike msgListItem.
     */
    public static class EvaluateListBean implements Serializable {

        private int ID;
        private String TypeName;
        private int Sort;
        private int AType;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public int getAType() {
            return AType;
        }

        public void setAType(int AType) {
            this.AType = AType;
        }
    }

}
