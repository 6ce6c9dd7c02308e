/*
 * Wraps a list of bank card records. Each record carries bank, enterprise, member, city and
 * province ids, account name and number, bank and display names, a code id, a delete flag and a
 * pos value. Both classes implement Serializable and every record field is an int or String, so
 * Java serialization needs no further types, as long as the list object itself is serializable.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能:银行卡信息列表
 */
public class BeanInfoList implements Serializable {


    /**
     * Serializing the wrapper also serializes this list object, so a list implementation that is
     * not Serializable makes writing fail with NotSerializableException.
     */
    private List<BankCardInfoListBean> bankCardInfoList;

    public List<BankCardInfoListBean> getBankCardInfoList() {
        return bankCardInfoList;
    }

    public void setBankCardInfoList(List<BankCardInfoListBean> bankCardInfoList) {
        this.bankCardInfoList = bankCardInfoList;
    }

    /**
     * No serialVersionUID is declared, so any field change alters the derived id and breaks
     * reading copies written before the change.
     */
    public static class BankCardInfoListBean implements Serializable {

        /**
         * A plain settable int with no link to the card's index in bankCardInfoList; nothing here
         * updates it when the list changes.
         */
        private int pos;
        private int Id;
        /**
         * BanksId and BankId are two separate fields with their own accessors; setting one never
         * touches the other.
         */
        private int BanksId;
        private int BankId;
        private int EpId;
        private int MemberId;
        private String AccountName;
        /**
         * Held as a String, so leading zeros in an account number are kept where an int would drop
         * them.
         */
        private String BankAccount;
        private int IsDelete;
        private String BankName;
        /**
         * CodeID and Name are free strings; this class neither fills them from BankId nor checks
         * them against it.
         */
        private String CodeID;
        private String Name;
        /**
         * CityId and ProvinceId sit next to CityName and ProvinceName, and nothing here keeps an
         * id and its name consistent.
         */
        private int CityId;
        private int ProvinceId;
        private String ProvinceName;
        private String CityName;

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getBanksId() {
            return BanksId;
        }

        /**
         * The parameter differs only in case (banksId vs BanksId), so the bare assignment still
         * targets the field without this.
         */
        public void setBanksId(int banksId) {
            BanksId = banksId;
        }

        public int getBankId() {
            return BankId;
        }

        public void setBankId(int BankId) {
            this.BankId = BankId;
        }

        public int getEpId() {
            return EpId;
        }

        public void setEpId(int EpId) {
            this.EpId = EpId;
        }

        public int getMemberId() {
            return MemberId;
        }

        public void setMemberId(int MemberId) {
            this.MemberId = MemberId;
        }

        public String getAccountName() {
            return AccountName;
        }

        public void setAccountName(String AccountName) {
            this.AccountName = AccountName;
        }

        public String getBankAccount() {
            return BankAccount;
        }

        public void setBankAccount(String BankAccount) {
            this.BankAccount = BankAccount;
        }

        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int IsDelete) {
            this.IsDelete = IsDelete;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getCodeID() {
            return CodeID;
        }

        public void setCodeID(String CodeID) {
            this.CodeID = CodeID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public int getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(int ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public void setProvinceName(String ProvinceName) {
            this.ProvinceName = ProvinceName;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        /**
         * Prints every field in full, including AccountName and BankAccount, with nulls shown as
         * 'null' inside quotes.
         */
        @Override
        public String toString() {
            return "BankCardInfoListBean{" +
                    "pos=" + pos +
                    ", Id=" + Id +
                    ", BanksId=" + BanksId +
                    ", BankId=" + BankId +
                    ", EpId=" + EpId +
                    ", MemberId=" + MemberId +
                    ", AccountName='" + AccountName + '\'' +
                    ", BankAccount='" + BankAccount + '\'' +
                    ", IsDelete=" + IsDelete +
                    ", BankName='" + BankName + '\'' +
                    ", CodeID='" + CodeID + '\'' +
                    ", Name='" + Name + '\'' +
                    ", CityId=" + CityId +
                    ", ProvinceId=" + ProvinceId +
                    ", ProvinceName='" + ProvinceName + '\'' +
                    ", CityName='" + CityName + '\'' +
                    '}';
        }
    }
}
