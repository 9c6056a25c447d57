/*
 * Carries one screen request from AssistActivity to the caller. attach starts the target for
 * result under a fixed request code, and handleActivityResult turns the outcome into a single
 * ICallback call, after which the callback is dropped. release drops it early, so any later result
 * is swallowed.
 */
package com.beldara.twgame.sdk.internal;

import android.app.Activity;
import android.content.Intent;

import com.beldara.twgame.sdk.ICallback;

/**
 * 由 AssistActivity 启动目标界面，并把其结果 (intent_key_callback_*) 交给调用者的 ICallback
 */
public class ActivityCallbackHandler {

    private static final int REQUEST_CODE = 0x7701;

    private final Intent target;
    private final int cancelCode;
    private final String cancelDesc;
    private ICallback callback;

    public ActivityCallbackHandler(Intent target, int cancelCode, String cancelDesc, ICallback callback) {
        this.target = target;
        this.cancelCode = cancelCode;
        this.cancelDesc = cancelDesc;
        this.callback = callback;
    }

    public void attach(Activity assist) {
        assist.startActivityForResult(target, REQUEST_CODE);
    }

    @SuppressWarnings("unchecked")
    public boolean handleActivityResult(Activity assist, int requestCode, int resultCode, Intent data) {
        // Results with other request codes are left for the caller to handle.
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        ICallback pending = callback;
        // Cleared before the call, so the callback fires at most once even if a result is
        // delivered twice.
        callback = null;
        if (pending != null) {
            // A result other than RESULT_OK, or one with no data, counts as cancel; with RESULT_OK
            // but no result-code extra, cancelCode is used as well.
            if (resultCode != Activity.RESULT_OK || data == null) {
                pending.onCallback(cancelCode, cancelDesc, null);
            } else {
                pending.onCallback(data.getIntExtra("intent_key_callback_result_code", cancelCode),
                        data.getStringExtra("intent_key_callback_result_desc"),
                        data.getParcelableExtra("intent_key_callback_extradata"));
            }
        }
        return true;
    }

    public void release() {
        callback = null;
    }
}
