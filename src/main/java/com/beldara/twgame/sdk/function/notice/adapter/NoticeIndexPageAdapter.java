/*
 * Reuses the feedback tab pager adapter unchanged for the notice screen, passing the fragment
 * manager and the tab fragments straight to it.
 */
package com.beldara.twgame.sdk.function.notice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.beldara.twgame.sdk.function.feedback.adapter.FeedbackIndexPageAdapter;

import java.util.List;

public class NoticeIndexPageAdapter extends FeedbackIndexPageAdapter {

	public NoticeIndexPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
