/*
 * Holds TotalCount and a MsgList of msgListItem entries, each carrying only a MobileNum and a
 * ContactName string, with nothing computed or checked. msgListItem is a non-static inner class.
 * Creating one therefore takes an enclosing GetNoticeAddBean, and serializing one also writes that
 * bean.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class GetNoticeAddBean implements Serializable {
    private static final long serialVersionUID = 1767023637198L;
    private int TotalCount;
    private List<msgListItem> MsgList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<msgListItem> getMsgList() {
        return MsgList;
    }

    public void setMsgList(List<msgListItem> msgList) {
        MsgList = msgList;
    }

    public class msgListItem implements Serializable {
        private String MobileNum;
        private String ContactName;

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
    }
}
