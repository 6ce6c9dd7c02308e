/*
 * Holds TotalCount and a MsgList of msgListItem entries. Each entry has CgType, UserId, CaigouId,
 * Name, Province, City and Area text, and XAxis/YAxis strings. Values are only stored and
 * returned, except toString, which joins TotalCount and the list into one line. msgListItem is a
 * non-static inner class, so creating one takes an enclosing MapBean and serializing an entry
 * writes that bean as well.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class MapBean implements Serializable {
    /**
     * Changing this constant makes previously serialized MapBean instances unreadable.
     */
    private static final long serialVersionUID = 176702363714L;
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

    /**
     * The output is labelled QuotedPriceBean. msgListItem has no toString of its own, so each list
     * element prints in Object's default form: the class name, an @ sign and a hex hash.
     */
    @Override
    public String toString() {
        return "QuotedPriceBean{" +
                "TotalCount=" + TotalCount +
                ", MsgList=" + MsgList +
                '}';
    }

    public class msgListItem implements Serializable {
        private int CgType;
        private int UserId;
        private int CaigouId;
        private String Name;
        private String Province;
        private String City;
        private String Area;
        /**
         * Held as text, so callers must parse XAxis and YAxis before any numeric use and handle
         * null.
         */
        private String XAxis;
        private String YAxis;

        public String getArea() {
            return Area;
        }

        public void setArea(String area) {
            Area = area;
        }

        public int getCaigouId() {
            return CaigouId;
        }

        public void setCaigouId(int caigouId) {
            CaigouId = caigouId;
        }

        public int getCgType() {
            return CgType;
        }

        public void setCgType(int cgType) {
            CgType = cgType;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String province) {
            Province = province;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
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
    }
}
