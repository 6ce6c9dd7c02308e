package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * One province, city or district of GET_CITY, whose reply is a bare JSON array of these
 * (ResponseFactory parses it into ArrayList&lt;PurchaseCityBean&gt;). ID is the code sent back to ask
 * for the next level.
 */
public class PurchaseCityBean implements Serializable {
    private static final long serialVersionUID = 3141592653589793233L;

    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    /**
     * The region wheels show their items as text, so an entry reads as its name.
     */
    @Override
    public String toString() {
        return Name;
    }
}
