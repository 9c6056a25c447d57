/*
 * Result codes passed to ICallback. 0 means success for every operation, and each operation has
 * its own negative failure and cancel codes, grouped by thousands.
 */
package com.beldara.twgame.sdk;

public class Me2GameResult {


    /**
     * Equals Integer.MIN_VALUE, so it cannot collide with success or with any of the small
     * negative codes.
     */
    public static final int RESULT_CODE_UNKNOWN = 0x80000000;
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAIL = -1;

    /**
     * 初始化结果码
     */
    public static final int INIT_RESULT_CODE_SUCCESS = RESULT_CODE_SUCCESS;
    public static final int INIT_RESULT_CODE_FAIL = -1001;
    /**
     * 登录结果码
     */
    public static final int LOGIN_RESULT_CODE_SUCCESS = RESULT_CODE_SUCCESS;
    public static final int LOGIN_RESULT_CODE_FAIL = -2001;
    public static final int LOGIN_RESULT_CODE_CANCEL = -2002;
    public static final int LOGIN_RESULT_CODE_LOGOUT = -2003;
    /**
     * 切换账号结果码
     */
    public static final int CHANGE_ACCOUNT_RESULT_CODE_SUCCESS = RESULT_CODE_SUCCESS;
    /**
     * These equal the login codes -2001 and -2002, so a handler cannot tell a change-account
     * result from a login result by the value alone.
     */
    public static final int CHANGE_ACCOUNT_RESULT_CODE_FAIL = -2001;
    public static final int CHANGE_ACCOUNT_RESULT_CODE_CANCEL = -2002;

    /**
     * 绑定帐号结果码
     */
    public static final int BIND_RESULT_CODE_SUCCESS = RESULT_CODE_SUCCESS;
    public static final int BIND_RESULT_CODE_FAIL = -3001;
    public static final int BIND_RESULT_CODE_CANCEL = -3002;

    /**
     * 支付结果码
     */
    public static final int PAY_RESULT_CODE_SUCCESS = RESULT_CODE_SUCCESS;
    public static final int PAY_RESULT_CODE_FAIL = -5001;
    public static final int PAY_RESULT_CODE_CANCEL =  -5002;
}
