package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的积分 (MY_SCORE): the member's points, rank, and one page of the points ranking.
 */
public class ScoreBean implements Serializable {
    private static final long serialVersionUID = 2718281828459045237L;

    private int totleScore;
    private int rankNum;
    private List<ListBean> list;

    public int getTotleScore() {
        return totleScore;
    }

    public int getRankNum() {
        return rankNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One ranking row: the company and its points.
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 2718281828459045238L;

        private String EnterPriseName;
        private int TotalScore;

        public String getEnterPriseName() {
            return EnterPriseName;
        }

        public int getTotalScore() {
            return TotalScore;
        }
    }
}
