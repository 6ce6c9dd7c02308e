/*
 * Wraps one contact's details for Java serialization: the outer bean holds a single ListMsg, whose
 * strings, two int ids and boolean array are each reached only through a getter and setter.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class ContactsDetailBean implements Serializable {
    /**
     * Fixed version id; changing it makes data serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 111122L;

    public ListMsg getMsgList() {
        return MsgList;
    }

    public void setMsgList(ListMsg msgList) {

        MsgList = msgList;
    }

    private ListMsg MsgList;

    /**
     * Non-static inner class, so creating a ListMsg needs an enclosing ContactsDetailBean, and
     * serializing it also writes that instance; it declares no serialVersionUID, so the runtime
     * derives one from the class's shape.
     */
    public class ListMsg implements Serializable {
        private String Address;

        /**
         * Returns the stored array itself rather than a copy, so writes made through it change
         * this bean.
         */
        public boolean[] getIsHaveHuanxin() {
            return isHaveHuanxin;
        }

        public void setIsHaveHuanxin(boolean[] isHaveHuanxin) {
            this.isHaveHuanxin = isHaveHuanxin;
        }

        private boolean[] isHaveHuanxin;

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }
        public String getMainType() {
            return MainType;
        }

        public void setMainType(String mainType) {
            MainType = mainType;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String addDate) {
            AddDate = addDate;
        }

        public String getMobileNum() {
            return MobileNum;
        }

        public void setMobileNum(String mobileNum) {
            MobileNum = mobileNum;
        }

        public String getContactName() {
            return ContactName;
        }

        public void setContactName(String contactName) {
            ContactName = contactName;
        }

        private String MainType;

        private String CompanyName;

        private String AddDate;

        private String MobileNum;

        private String ContactName;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        private int UserId;



        /**
         * UserId and ID are separate ints, and both read 0 until set.
         */
        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        private int ID;


    }
}
