/*
 * Carries a single QRCodeAddress string through a setter and getter, with no checks on its
 * content.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class GetQRCodeBean implements Serializable {

    private String QRCodeAddress;

    public void setQRCodeAddress(String QRCodeAddress) {
        this.QRCodeAddress = QRCodeAddress;
    }

    public String getQRCodeAddress() {
        return QRCodeAddress;
    }
}
