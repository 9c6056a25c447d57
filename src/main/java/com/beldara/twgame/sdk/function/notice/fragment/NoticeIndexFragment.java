/*
 * Builds the notice home screen: a header, a tab strip with two titles, and a ViewPager holding
 * one NoticeFragment per category. Tab clicks move the pager. Data loading is left to the child
 * fragments, so the data hooks here are empty. When the view is destroyed, the dialog helper is
 * dismissed and requests under this TAG are cancelled.
 */
package com.beldara.twgame.sdk.function.notice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.notice.NoticeActivity;
import com.beldara.twgame.sdk.function.notice.adapter.NoticeIndexPageAdapter;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.widget.HeaderView;
import com.beldara.twgame.sdk.widget.toptabview.TopTabView;

import java.util.ArrayList;
import java.util.List;

public class NoticeIndexFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = NoticeIndexFragment.class.getSimpleName();

	private NoticeActivity activity;
	private Context context;
	private HeaderView headerView;

	private TopTabView tabView;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private NoticeIndexPageAdapter pageAdapter;
	private DialogHelper helper;

	@Override
	protected int initLayoutId() {
		activity = (NoticeActivity) getActivity();
		return R.layout.tw_fragment_notice_index;
	}

	@Override
	protected void initView(View fragmentView) {
		headerView = (HeaderView)fragmentView.findViewById(R.id.header_notice_index);
		headerView.setup(R.string.tw_title_notice, this);
		tabView = (TopTabView)fragmentView.findViewById(R.id.ttv_notice);
		viewPager = (ViewPager)fragmentView.findViewById(R.id.vp_notice);
		helper = new DialogHelper(context);
		// The titles follow the same order as the pages added in setupPages, so a tab position
		// equals its page index.
		tabView.setTitles(new String[] { getString(R.string.tw_title_notice_sys), getString(R.string.tw_title_notice_act) });
		tabView.setOnItemClickListener(new TopTabView.TabClickListener() {
			@Override
			public void onTabClick(int position) {
				viewPager.setCurrentItem(position);
			}
		});
		setupPages();
		tabView.setCurrentItem(0);
	}

	@Override
	protected void initBundle() {

	}

	@Override
	protected void requestData() {

	}

	@Override
	protected void refreshData() {

	}

	@Override
	public void onBackPressed() {
		activity.onBackPressed();
	}

	private void setupPages() {
		fragments = new ArrayList<>();
		// 1001: system notices, 1002: activity notices
		fragments.add(createNoticeFragment(1001));
		fragments.add(createNoticeFragment(1002));
		// The pages are managed by the activity's fragment manager, not by this fragment's child
		// manager.
		pageAdapter = new NoticeIndexPageAdapter(getActivity().getSupportFragmentManager(), fragments);
		// The limit equals the page count, here 2, so both category pages stay alive and keep
		// their loaded lists when tabs switch.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(pageAdapter);
	}

	private NoticeFragment createNoticeFragment(int type) {
		NoticeFragment fragment = new NoticeFragment();
		Bundle bundle = new Bundle();
		// NoticeFragment.initBundle reads this category code back and passes it to the list
		// request.
		bundle.putInt(NoticeFragment.BUNDLE_KEY_NOTICE_TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.header_left) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(helper != null) helper.dismiss();
		activity.getNoticeInterface().cancelRequests(TAG);
	}
}
