/*
 * Serializable bean of string fields (title, content, type, related id, status, details and order
 * type) with a getter and setter for each. Every field is a String, so a numeric value such as an
 * id or status has to be converted by whoever reads it.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class TuiSongMsg implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized forms be read back after compatible changes to the
     * class, such as adding a field.
     */
    private static final long serialVersionUID = -9205963667952947594L;
    private String Title;
    private String Content;
    private String Type;
    private String AboutId;
    private String Status;
    private String Details;

    public String getDetails() {
        return Details;
    }

    /**
     * The parameter is lower-case details, so the plain assignment reaches the field Details
     * without needing this.
     */
    public void setDetails(String details) {
        Details = details;
    }

    private String OrderType;

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String OrderType) {
        this.OrderType = OrderType;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

     public void setType(String Type) {
        this.Type = Type;
    }

    public void setAboutId(String AboutId) {
        this.AboutId = AboutId;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getType() {
        return Type;
    }

    public String getAboutId() {
        return AboutId;
    }

    public String getStatus() {
        return Status;
    }

}
