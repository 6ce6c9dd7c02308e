/*
 * Holds TotalCount and a MsgList of MsgListBean entries, each describing a company by UserId and
 * EpId, address, company name, Linker, two mobile strings, XAxis/YAxis text, ShopUrl and MainType.
 * Nothing is computed or checked: each getter returns exactly what its setter stored, or null or 0
 * if it was never set. Neither class implements Serializable. MsgListBean is static, so entries
 * are created on their own without an enclosing MapNearBean.
 */
package com.valsano.qgb.bean;

import java.util.List;

public class MapNearBean {

    private int TotalCount;
    /**
     * Null until set, and nothing ties TotalCount to its size.
     */
    private List<MsgListBean> MsgList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<MsgListBean> getMsgList() {
        return MsgList;
    }

    public void setMsgList(List<MsgListBean> MsgList) {
        this.MsgList = MsgList;
    }

    public static class MsgListBean {

        private int UserId;
        private int EpId;
        private String Address;
        private String CompanyName;
        private String Linker;
        /**
         * Mobile and RegistMobile are separate fields, so one can be set while the other stays
         * null.
         */
        private String Mobile;
        private String RegistMobile;
        /**
         * XAxis and YAxis stay as strings with no format enforced, so callers must parse them and
         * handle null or malformed text.
         */
        private String XAxis;
        private String YAxis;
        /**
         * ShopUrl is stored as given, without any format check.
         */
        private String ShopUrl;
        private String MainType;

        public String getShopUrl() {
            return ShopUrl;
        }

        public void setShopUrl(String shopUrl) {
            ShopUrl = shopUrl;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public int getEpId() {
            return EpId;
        }

        public void setEpId(int epId) {
            EpId = epId;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public String getLinker() {
            return Linker;
        }

        public void setLinker(String Linker) {
            this.Linker = Linker;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getRegistMobile() {
            return RegistMobile;
        }

        public void setRegistMobile(String RegistMobile) {
            this.RegistMobile = RegistMobile;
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

        public String getMainType() {
            return MainType;
        }

        public void setMainType(String MainType) {
            this.MainType = MainType;
        }
    }
}
