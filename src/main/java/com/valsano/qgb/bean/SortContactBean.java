/*
 * Holds one address-book contact as plain properties: id, name, mobile number, address and
 * company, the letter it is grouped under, and two flags for an existing friend and for being
 * ticked to receive a notice. Each setter stores its argument unchanged, so the strings stay null
 * and the flags false until they are set.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * 通讯录里的一个联系人，带排序用的首字母（A-Z 或 #）
 */
public class SortContactBean implements Serializable {

    /**
     * Primitive, so it reads 0 until set.
     */
    private int ID;                 // 联系人ID
    private String name;            // 联系人姓名
    private String mobileNum;       // 手机号
    private String address;         // 地址
    private String companyName;     // 公司名
    /**
     * Meant to be one of Contact_SideBar.LETTERS so the list can jump to it; nothing here checks
     * the value.
     */
    private String sortLetters;     // 姓名拼音的首字母
    private boolean isFriend;       // 是否已是好友（已添加）
    private boolean isNotice;       // 是否选中通知

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }
}
