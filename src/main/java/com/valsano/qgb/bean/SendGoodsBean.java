package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * 发货信息 (GET_SEND_GOODS): the driver, phone, car number and remark that ADD_SEND_GOODS stored for
 * an order. Keys as RequestData.addSendGoods sends them.
 */
public class SendGoodsBean implements Serializable {
    private static final long serialVersionUID = 3141592653589793232L;

    private String DriverName;
    private String DriverPhone;
    private String CarNo;
    private String Remark;

    public String getDriverName() {
        return DriverName;
    }

    public String getDriverPhone() {
        return DriverPhone;
    }

    public String getCarNo() {
        return CarNo;
    }

    public String getRemark() {
        return Remark;
    }
}
