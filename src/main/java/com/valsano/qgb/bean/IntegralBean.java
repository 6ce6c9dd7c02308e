package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商城 (SCORE_MALL_LIST): the member's usable points and one page of gifts.
 */
public class IntegralBean implements Serializable {
    private static final long serialVersionUID = 2718281828459045235L;

    private int totleScore;
    private List<ListBean> list;

    public int getTotleScore() {
        return totleScore;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One gift: its id, name, picture address and price in points.
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 2718281828459045236L;

        private int ID;
        private String Name;
        private String Pic;
        private int Score;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public String getPic() {
            return Pic;
        }

        public int getScore() {
            return Score;
        }
    }
}
