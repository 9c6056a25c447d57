/*
 * Switches the customer-service screen between one index fragment and one detail fragment, both
 * created lazily and then reused. Each switch is a single transaction that hides the current
 * fragment, adds the next one to the container and records the change on the back stack, so Back
 * removes the detail and shows the index again. The static show is shared with the notice screen.
 * release drops all three references.
 */
package com.beldara.twgame.sdk.internal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.feedback.FeedbackActivity;
import com.beldara.twgame.sdk.function.feedback.fragment.FeedbackHistoryDetailFragment;
import com.beldara.twgame.sdk.function.feedback.fragment.FeedbackIndexFragment;

/**
 * 客服界面的 fragment 切换：首页为回退栈的第一项，详情盖在首页之上
 */
public class FeedbackFragmentHelper {
    private FeedbackActivity activity;
    private FeedbackIndexFragment indexFragment;
    private FeedbackHistoryDetailFragment detailFragment;

    public FeedbackFragmentHelper(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void showFeedback(Fragment from) {
        if (indexFragment == null) {
            indexFragment = new FeedbackIndexFragment();
        }
        show(activity, R.id.layout_feedback_container, from, indexFragment, FeedbackIndexFragment.TAG);
    }

    public void showFeedbackDetail(Fragment from, int reportId) {
        if (detailFragment == null) {
            detailFragment = new FeedbackHistoryDetailFragment();
            // The Bundle is set once, at creation; later calls only change the id inside it.
            detailFragment.setArguments(new Bundle());
        }
        detailFragment.getArguments().putInt(FeedbackHistoryDetailFragment.BUNDLE_KEY_FEEDBACK_ID, reportId);
        // from 是首页 ViewPager 中的一页，隐藏包含它的首页
        show(activity, R.id.layout_feedback_container, indexFragment, detailFragment, FeedbackHistoryDetailFragment.TAG);
    }

    /**
     * 在 containerId 中加入 to 并记入回退栈，隐藏 from（若有）
     */
    static void show(FragmentActivity activity, int containerId, Fragment from, Fragment to, String tag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // A null from hides nothing; this happens on the first screen, or when the index fragment
        // has not been created yet.
        if (from != null) {
            transaction.hide(from);
        }
        transaction.add(containerId, to, tag);
        // Recording the transaction under the tag lets Back reverse both the add and the hide.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public void release() {
        indexFragment = null;
        detailFragment = null;
        activity = null;
    }
}
