package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 种类/地区列表 (ZL): a list of id and name pairs. PurchaseChooseActivity also builds entries of its
 * own (from GET_CITY's regions), hence the setters.
 */
public class ZLBean implements Serializable {
    private static final long serialVersionUID = 2718281828459045243L;

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private static final long serialVersionUID = 2718281828459045244L;

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
