// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushRegisterResult: the account a device registered with.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String account;

    XGPushRegisterResult(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [account=" + account + "]";
    }
}
