/*
 * Base for the SDK's fragment-hosting screens. It finds the visible fragment, routes the back key
 * to it, and returns results to the starting activity under fixed intent_key_callback_* extras.
 */
package com.beldara.twgame.sdk.function;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the first non-null visible fragment in the support fragment manager's list, or null
     * when none is visible.
     */
    protected Fragment getVisibleFragment() {
        Fragment result = null;
        FragmentManager fm = getSupportFragmentManager();
        for(Fragment fragment : fm.getFragments()) {
            if(fragment != null && fragment.isVisible()) {
                result = fragment;
                break;
            }
        }
        return result;
    }

    /**
     * 结束界面，把结果 (intent_key_callback_*) 交给启动它的一方
     */
    public void setCallbackResult(int code, String desc, Parcelable data) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_callback_result_code", code);
        intent.putExtra("intent_key_callback_result_desc", desc);
        intent.putExtra("intent_key_callback_extradata", data);
        // The activity result is always RESULT_OK; the starting side reads the real outcome from
        // the result_code extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 返回键交给当前显示的页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true, so the default handling does not also
        // run. A visible BaseFragment decides for itself what back means, and any other key goes
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getVisibleFragment();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onBackPressed();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
