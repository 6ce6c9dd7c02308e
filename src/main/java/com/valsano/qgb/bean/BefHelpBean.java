/*
 * A data holder with getters only. The help text sits one level down, in HelpCenter's Hcontent.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * 集采规则/帮助 (BEFHELP): result 1 on success, and the help page whose Hcontent is HTML.
 */
public class BefHelpBean implements Serializable {
    private static final long serialVersionUID = 2718281828459045245L;

    /**
     * Stays 0 when the reply omits result, so it reads as failure.
     */
    private int result;
    /**
     * Is null when the reply has no HelpCenter object, so check it before calling getHcontent.
     */
    private HelpCenterBean HelpCenter;

    public int getResult() {
        return result;
    }

    public HelpCenterBean getHelpCenter() {
        return HelpCenter;
    }

    public static class HelpCenterBean implements Serializable {
        private static final long serialVersionUID = 2718281828459045246L;

        private String Hcontent;

        public String getHcontent() {
            return Hcontent;
        }
    }
}
