/*
 * A holder with getters only. TotalCount may exceed the size of MsgList, which holds just one
 * page.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人列表 (GetContactsList): one page of the member's contacts and the total count.
 */
public class ContactListBean implements Serializable {
    private static final long serialVersionUID = 2718281828459045233L;

    private int TotalCount;
    /**
     * Stays null, not empty, when never filled, so callers must check it before iterating.
     */
    private List<msgListItem> MsgList;

    public int getTotalCount() {
        return TotalCount;
    }

    public List<msgListItem> getMsgList() {
        return MsgList;
    }

    /**
     * One contact.
     */
    public static class msgListItem implements Serializable {
        private static final long serialVersionUID = 2718281828459045234L;

        /**
         * Int fields stay 0 and string fields stay null for any key the reply leaves out.
         */
        private int ID;
        private String ContactName;
        private String MobileNum;
        private String CompanyName;
        private String Address;

        public int getID() {
            return ID;
        }

        public String getContactName() {
            return ContactName;
        }

        public String getMobileNum() {
            return MobileNum;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getAddress() {
            return Address;
        }
    }
}
