/*
 * Holds the intent action names for the login, change-account and bind broadcasts, and the extra
 * keys for their result code, description and data. The private constructor prevents
 * instantiation.
 */
package com.beldara.twgame.sdk;

public class AccountBroadcast {

    public static final String ACTION_LOGIN = "com.beldara.twgame.intent.login";
    public static final String ACTION_CHANGE_ACCOUNT = "com.beldara.twgame.intent.change_account";
    public static final String ACTION_BIND = "com.beldara.twgame.intent.bind";

    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_RESULT_DESC = "result_desc";
    public static final String EXTRA_RESULT_DATA = "result_data";

    private AccountBroadcast(){}
}
