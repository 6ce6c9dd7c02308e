// Stand-in for the Hyphenate chat SDK: the options given to EMClient.init.
package com.hyphenate.chat;

public class EMOptions {
    /** Nothing reads the option back. */
    public void setAcceptInvitationAlways(boolean value) {
    }
}
