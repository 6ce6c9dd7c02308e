package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * Reply of POST_PURCHASE_ORDER_INFO (集采下单) and SUBMIT_CONTRACT (提交合同): err is the server's
 * message (it contains "成功" on success) and orderid the new order's id, or a negative code on
 * failure (-3 库存不足, -1 其他).
 */
public class PostPurchaseOrder implements Serializable {
    private static final long serialVersionUID = 3141592653589793231L;

    private String err;
    private int orderid;

    public String getErr() {
        return err;
    }

    public int getOrderid() {
        return orderid;
    }

    @Override
    public String toString() {
        return "PostPurchaseOrder{" +
                "err='" + err + '\'' +
                ", orderid=" + orderid +
                '}';
    }
}
