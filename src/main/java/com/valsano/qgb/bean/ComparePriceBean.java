package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 比价 (COMPARE_PRICE): every quote given on one purchase, highest price first, as the compare
 * dialog lists them.
 */
public class ComparePriceBean implements Serializable {
    private static final long serialVersionUID = 2718281828459045231L;

    private List<MsgListBean> MsgList;

    public List<MsgListBean> getMsgList() {
        return MsgList;
    }

    /**
     * One quote. IsItClear 1 means the price may be shown, 0 that it is hidden from others.
     */
    public static class MsgListBean implements Serializable {
        private static final long serialVersionUID = 2718281828459045232L;

        private int UserId;
        private String CompanyName;
        private String Name;
        private String Mobile;
        private double Price;
        private int IsItClear;

        public int getUserId() {
            return UserId;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getName() {
            return Name;
        }

        public String getMobile() {
            return Mobile;
        }

        public double getPrice() {
            return Price;
        }

        public int getIsItClear() {
            return IsItClear;
        }
    }
}
