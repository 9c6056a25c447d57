// Stand-in for Tencent XG push's com.tencent.android.tpush.XGIOperateCallback: the answer to an XGPushManager call.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
