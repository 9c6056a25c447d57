/*
 * Hosts the feedback screens. On creation it opens the feedback form through
 * FeedbackFragmentHelper, which is released again in onDestroy. The fragments use the single
 * lazily created FeedbackApi and helper through the two getters. Back navigation pops the fragment
 * back stack until one entry is left, then finishes the activity.
 */
package com.beldara.twgame.sdk.function.feedback;

import android.os.Bundle;
import android.view.KeyEvent;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseActivity;
import com.beldara.twgame.sdk.internal.FeedbackApi;
import com.beldara.twgame.sdk.internal.FeedbackFragmentHelper;

public class FeedbackActivity extends BaseActivity {

    private FeedbackFragmentHelper feedbackFragmentHelper;
    private FeedbackApi feedbackApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_activity_feedback);
        getFeedbackFragmentHelper().showFeedback(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedbackFragmentHelper != null) {
            feedbackFragmentHelper.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Pops only while more than one entry exists, so the first screen is never popped off.
        // Example: two entries pop back to one, and a third press then finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Created on first use and then reused. Fragments that fetch it here share this one instance,
     * so the cancelRequests(TAG) they call on it reaches requests sent through that same object.
     */
    public FeedbackApi getFeedbackInterface() {
        if (feedbackApi == null) {
            feedbackApi = new FeedbackApi();
        }
        return feedbackApi;
    }

    public FeedbackFragmentHelper getFeedbackFragmentHelper() {
        if (feedbackFragmentHelper == null) {
            feedbackFragmentHelper = new FeedbackFragmentHelper(this);
        }
        return feedbackFragmentHelper;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is routed to onBackPressed here instead of being passed to
                // super.onKeyDown.
                onBackPressed();
                flag = false;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

}
