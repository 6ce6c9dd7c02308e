package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅 (GET_SUBSCRIBE_INFO): every kind of message the member can subscribe to, each with whether
 * it is subscribed now.
 */
public class SubscribeBean implements Serializable {
    private static final long serialVersionUID = 2718281828459045241L;

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 2718281828459045242L;

        private int Id;
        private String TypeName;
        private boolean IsSelect;

        public int getId() {
            return Id;
        }

        public String getTypeName() {
            return TypeName;
        }

        public boolean isIsSelect() {
            return IsSelect;
        }

        public void setIsSelect(boolean IsSelect) {
            this.IsSelect = IsSelect;
        }
    }
}
