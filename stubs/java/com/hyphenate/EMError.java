// Stand-in for the Hyphenate chat SDK: the error codes the chat stand-in reports (the callers
// compare 2, 203 and 205 from createAccount).
package com.hyphenate;

public class EMError {
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_ALREADY_EXIST = 203;
    public static final int USER_ILLEGAL_ARGUMENT = 205;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;

    private EMError() {
    }
}
