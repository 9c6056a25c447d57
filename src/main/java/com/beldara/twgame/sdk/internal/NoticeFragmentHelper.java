/*
 * Manages the notice screen the way FeedbackFragmentHelper manages feedback. It has one lazily
 * created index fragment and one reused detail fragment, switched through
 * FeedbackFragmentHelper.show in the notice container, and each switch goes on the back stack.
 */
package com.beldara.twgame.sdk.internal;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.notice.NoticeActivity;
import com.beldara.twgame.sdk.function.notice.fragment.NoticeDetailFragment;
import com.beldara.twgame.sdk.function.notice.fragment.NoticeIndexFragment;

/**
 * 公告界面的 fragment 切换：首页为回退栈的第一项，详情盖在首页之上
 */
public class NoticeFragmentHelper {
    private NoticeActivity activity;
    private NoticeIndexFragment indexFragment;
    private NoticeDetailFragment detailFragment;

    public NoticeFragmentHelper(NoticeActivity activity) {
        this.activity = activity;
    }

    public void start(Fragment from) {
        if (indexFragment == null) {
            indexFragment = new NoticeIndexFragment();
        }
        FeedbackFragmentHelper.show(activity, R.id.layout_notice_container, from, indexFragment, NoticeIndexFragment.TAG);
    }

    public void showNoticeDetail(Fragment from, int noticeId) {
        if (detailFragment == null) {
            detailFragment = new NoticeDetailFragment();
            // The Bundle is set only when the fragment is created; later calls overwrite the
            // notice id inside it.
            detailFragment.setArguments(new Bundle());
        }
        detailFragment.getArguments().putInt(NoticeDetailFragment.BUNDLE_KEY_NOTICE_ID, noticeId);
        // from 是首页 ViewPager 中的一页，隐藏包含它的首页
        FeedbackFragmentHelper.show(activity, R.id.layout_notice_container, indexFragment, detailFragment, NoticeDetailFragment.TAG);
    }

    public void release() {
        // Drops the fragments and the activity, so this helper no longer refers to them.
        indexFragment = null;
        detailFragment = null;
        activity = null;
    }
}
