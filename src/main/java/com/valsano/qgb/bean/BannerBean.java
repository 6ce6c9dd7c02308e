/*
 * Holds a banner response: a content string and a list of ad entries. Each entry has an id, a name
 * and link, type, size, channel and order codes, an intro, three date strings, an image URL, a
 * user id and a delete flag. Both classes override toString to print every field. BannerBean's
 * output nests the list, which List.toString renders as bracketed ListBean strings.
 */
package com.valsano.qgb.bean;

import java.util.List;

/**
 * 功能:banner广告图片页
 */

public class BannerBean {

    private String content;
    /**
     * Null when unset; toString then prints list=null instead of brackets.
     */
    private List<ListBean> list;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "BannerBean{" +
                "content='" + content + '\'' +
                ", list=" + list +
                '}';
    }

    public static class ListBean {

        /**
         * Int fields default to 0 when unset, so an ID or a type of 0 looks the same as a missing
         * value.
         */
        private int ID;
        private String AdvertName;
        private String AdvertUrl;
        private int AdvertType;
        private int AdvertSize;
        /**
         * ChannelID, AdvertType and AdvertSize are plain codes with no range check here.
         */
        private int ChannelID;
        /**
         * A plain int with no sorting applied in this class; ordering the list by it is left to
         * its users.
         */
        private int Order;
        private String Introduction;
        /**
         * StartDate, EndDate and CreateDate stay as strings; nothing here parses them or checks
         * whether an ad falls in its date window.
         */
        private String StartDate;
        private String EndDate;
        private String CreateDate;
        /**
         * ImageUrl and AdvertUrl are stored as given, with no validation or fallback when null or
         * empty.
         */
        private String ImageUrl;
        private int UserId;
        /**
         * An int flag; the list returned by getList is not filtered by it in this class.
         */
        private int IsDelete;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getAdvertName() {
            return AdvertName;
        }

        public void setAdvertName(String AdvertName) {
            this.AdvertName = AdvertName;
        }

        public String getAdvertUrl() {
            return AdvertUrl;
        }

        public void setAdvertUrl(String AdvertUrl) {
            this.AdvertUrl = AdvertUrl;
        }

        public int getAdvertType() {
            return AdvertType;
        }

        public void setAdvertType(int AdvertType) {
            this.AdvertType = AdvertType;
        }

        public int getAdvertSize() {
            return AdvertSize;
        }

        public void setAdvertSize(int AdvertSize) {
            this.AdvertSize = AdvertSize;
        }

        public int getChannelID() {
            return ChannelID;
        }

        public void setChannelID(int ChannelID) {
            this.ChannelID = ChannelID;
        }

        public int getOrder() {
            return Order;
        }

        public void setOrder(int Order) {
            this.Order = Order;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int IsDelete) {
            this.IsDelete = IsDelete;
        }

        /**
         * String fields are wrapped in quotes, so a null prints as 'null' and looks the same as
         * the literal text "null". Int fields print bare, so unset ones show 0.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "ID=" + ID +
                    ", AdvertName='" + AdvertName + '\'' +
                    ", AdvertUrl='" + AdvertUrl + '\'' +
                    ", AdvertType=" + AdvertType +
                    ", AdvertSize=" + AdvertSize +
                    ", ChannelID=" + ChannelID +
                    ", Order=" + Order +
                    ", Introduction='" + Introduction + '\'' +
                    ", StartDate='" + StartDate + '\'' +
                    ", EndDate='" + EndDate + '\'' +
                    ", CreateDate='" + CreateDate + '\'' +
                    ", ImageUrl='" + ImageUrl + '\'' +
                    ", UserId=" + UserId +
                    ", IsDelete=" + IsDelete +
                    '}';
        }
    }
}
