package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通知 (GET_NOTIFIACTION): one page of notices.
 */
public class NotificationBean implements Serializable {
    private static final long serialVersionUID = 2718281828459045239L;

    private List<NoticelistBean> noticelist;

    public List<NoticelistBean> getNoticelist() {
        return noticelist;
    }

    /**
     * One notice: title, text, and an optional address of a page with the details.
     */
    public static class NoticelistBean implements Serializable {
        private static final long serialVersionUID = 2718281828459045240L;

        private String TempTitle;
        private String TempText;
        private String Url;

        public String getTempTitle() {
            return TempTitle;
        }

        public String getTempText() {
            return TempText;
        }

        public String getUrl() {
            return Url;
        }
    }
}
