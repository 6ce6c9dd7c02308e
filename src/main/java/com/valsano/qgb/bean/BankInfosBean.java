/*
 * Holds three lists, bankCode, province and bankInfo, that share the same element type. Both
 * classes implement Serializable, so the whole structure can go through Java serialization.
 */
package com.valsano.qgb.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 功能:本地银行卡数据
 */

public class BankInfosBean implements Serializable {
    private List<BankCodeBean> bankCode;
    private List<BankCodeBean> province;
    private List<BankCodeBean> bankInfo;

    public List<BankCodeBean> getBankCode() {
        return bankCode;
    }

    public void setBankCode(List<BankCodeBean> bankCode) {
        this.bankCode = bankCode;
    }

    public List<BankCodeBean> getProvince() {
        return province;
    }

    public void setProvince(List<BankCodeBean> province) {
        this.province = province;
    }

    public List<BankCodeBean> getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(List<BankCodeBean> bankInfo) {
        this.bankInfo = bankInfo;
    }


    /**
     * Without a declared serialVersionUID the JVM derives one from the class shape, so adding or
     * removing a field makes old serialized copies fail to load with InvalidClassException.
     */
    public static class BankCodeBean implements Serializable{

        /**
         * With Gson this field reads from key "id" or the alternate "code" and is always written
         * back as "id".
         */
        @SerializedName(value = "id",alternate = "code")
        private int code;
        /**
         * Reads from "name" or "bankName", and is written as "name".
         */
        @SerializedName(value = "name",alternate = {"bankName"})
        private String name;
        /**
         * Without an annotation, Gson's default naming uses the field name "codeId" as the only
         * key.
         */
        private String codeId;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCodeId() {
            return codeId;
        }

        public void setCodeId(String codeId) {
            this.codeId = codeId;
        }
    }
}
