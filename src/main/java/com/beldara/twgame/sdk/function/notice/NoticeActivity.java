/*
 * Hosts the notice screens: once the layout is set, the lazily created fragment helper is started.
 * The fragments reach one shared NoticeApi through this activity. Back navigation pops fragments
 * until one is left, then closes the activity.
 */
package com.beldara.twgame.sdk.function.notice;

import android.os.Bundle;
import android.view.KeyEvent;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseActivity;
import com.beldara.twgame.sdk.internal.NoticeFragmentHelper;
import com.beldara.twgame.sdk.internal.NoticeApi;

public class NoticeActivity extends BaseActivity {
	private NoticeApi noticeInterface;
	private NoticeFragmentHelper noticeFragmentHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tw_activity_notice);
		// Calls the getter rather than reading the field, so the helper exists before start is
		// called.
		getNoticeFragmentHelper().start(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (noticeFragmentHelper != null)
			noticeFragmentHelper.release();
	}

	@Override
	public void onBackPressed() {
		// With two or more entries only the top fragment is removed; with one entry or none the
		// activity finishes.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1)
			getSupportFragmentManager().popBackStack();
		else
			finish();
	}

	public NoticeApi getNoticeInterface() {
		if (noticeInterface == null)
			noticeInterface = new NoticeApi();
		return noticeInterface;
	}

	public NoticeFragmentHelper getNoticeFragmentHelper() {
		if (noticeFragmentHelper == null)
			noticeFragmentHelper = new NoticeFragmentHelper(this);
		return noticeFragmentHelper;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
