package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * Reply of STEELTYPE (钢材类型). The screens that ask for it read it as a PublicResultBean (the
 * same id and name list), so it is one. Its own Item, a non-static inner class that hides
 * PublicResultBean.Item, is the row of the app's local choice lists (排序, 订单状态): a name, its
 * value (the row's index) and whether it is the current choice.
 */
public class TypeResultBean extends PublicResultBean {
    private static final long serialVersionUID = 2718281828459045249L;

    public class Item implements Serializable {
        private static final long serialVersionUID = 2718281828459045250L;

        private String name;
        private int value;
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
