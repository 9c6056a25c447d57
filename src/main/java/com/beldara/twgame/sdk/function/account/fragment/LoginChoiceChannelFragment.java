/*
 * Shows the available login channels as a paged grid and sends a tap to the matching login screen.
 * initBundle reads where the user came from, the last cached account name and the screen
 * orientation, then either fetches the channel list or, if one is already held, rebuilds the pages
 * from it. The fetch hides the content behind a progress layout and asks for launch or switch
 * channels depending on whereFrom. A successful list is cut into grid pages sized by orientation
 * and given to the pager adapter and the page indicator. Results returned for two activity request
 * codes are forwarded to the activity.
 */
package com.beldara.twgame.sdk.function.account.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.function.account.adapter.LoginChoiceChannelPagerAdapter;
import com.beldara.twgame.sdk.internal.AccountApi;
import com.beldara.twgame.sdk.internal.ChannelGridAdapter;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.Logger;
import com.beldara.twgame.sdk.internal.PartnerButton;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.beldara.twgame.sdk.widget.NSGridView;
import com.beldara.twgame.sdk.widget.pageIndicatorview.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class LoginChoiceChannelFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = LoginChoiceChannelFragment.class.getSimpleName();
    /**
     * Argument key for the WhereFrom value; when it is absent, FROM_LAUNCH is used.
     */
    public static final String BUNDLE_KEY_WHERE_FROM = "where_from";

    private ImageView backButton;
    private ViewPager viewPager;
    private PageIndicatorView pageIndicator;
    private RelativeLayout progressLayout;
    private RelativeLayout contentLayout;

    private LoginChoiceChannelPagerAdapter pagerAdapter;

    private String accountName;
    /**
     * Read once in initBundle; createGridPages uses it to pick the columns and page size.
     */
    private int orientation;
    private LayoutInflater layoutInflater;

    /**
     * Stays null until the first successful fetch and is kept across view rebuilds, so later
     * initBundle calls reuse it instead of fetching again.
     */
    private List<PartnerButton> channels;

    /**
     * Five columns by two rows.
     */
    private final int landscapePageSize = 10;// 橫式每頁數量
    /**
     * Three columns by two rows.
     */
    private final int portraitPageSize = 6;// 直式每頁數量

    /**
     * Updated on each page selection.
     */
    private int currentPage = 0;

    public static class WhereFrom {
        public static final int FROM_LAUNCH = 1; // 隱藏返回鍵, 返回即取消登入
        public static final int FROM_SWITCH = 2; // 顯示返回鍵, 可返回上一頁
    }

    private int whereFrom = WhereFrom.FROM_LAUNCH;

    private AccountActivity activity;

    @Override
    protected int initLayoutId() {
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_login_choice_channel;
    }

    @Override
    protected void initView(View rootView) {
        backButton = rootView.findViewById(R.id.header_left);
        backButton.setOnClickListener(this);
        contentLayout = rootView.findViewById(R.id.layout_choice_login_channel_content);
        progressLayout = rootView.findViewById(R.id.layout_choice_login_channel_progress);
        viewPager = rootView.findViewById(R.id.vp_choice_login_channel);
        pagerAdapter = new LoginChoiceChannelPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        pageIndicator = rootView.findViewById(R.id.piv_choice_login_channel);

        // 設定 Pager 的滑動事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator's highlighted dot in step with a swipe.
                pageIndicator.setSelection(position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });
        pageIndicator.setViewPager(viewPager);
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void initBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.whereFrom = arguments.getInt(BUNDLE_KEY_WHERE_FROM, WhereFrom.FROM_LAUNCH);
            if (WhereFrom.FROM_LAUNCH == whereFrom) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
            // The last cached account name goes with the channel request; it is empty when no
            // account is cached.
            UserAccount userAccount = LoginCache.getInstance().getLastAccount();
            if (userAccount == null) {
                accountName = "";
            } else {
                accountName = userAccount.getAccount();
            }
            Configuration configuration = getResources().getConfiguration();
            orientation = configuration.orientation;
            // Only the first pass fetches; later passes rebuild the pages from the list already
            // held.
            if (channels == null) {
                requestData();
            } else {
                refreshData();
            }
        }
    }

    @Override
    public void requestData() {
        // Content is hidden behind the progress layout until the callback arrives.
        contentLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        AccountApi accountApi = activity.getAccountInterface();
        ICallback callback = new ICallback() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
                // Unchecked cast; the channel request is expected to deliver a
                // List<PartnerButton>.
                handleResult(resultCode, resultDesc, (List<PartnerButton>) extraData);
            }

            public void handleResult(int resultCode, String resultDesc, List<PartnerButton> extraData) {
                // Content is shown again before branching, so a failure leaves the previous pages
                // visible alongside the toast.
                contentLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                // A failure code or null data leaves the existing channels unchanged.
                if (resultCode == 0 && extraData != null) {
                    channels = extraData;
                    refreshData();
                } else {
                    ToastUtil.show(mContext, resultDesc);
                    Logger.logDebug(resultCode + ":" + resultDesc);
                }
            }
        };
        // Launch and switch ask for different channel lists, but they share one callback.
        if (WhereFrom.FROM_LAUNCH == whereFrom) {
            accountApi.requestLoginChannels(mContext, accountName, TAG, callback);
        } else {
            accountApi.requestSwitchChannels(mContext, accountName, TAG, callback);
        }
    }

    @Override
    public void refreshData() {
        // refreshData runs both from initBundle and after a fetch, so the back button is kept in
        // step with whereFrom here as well.
        if (WhereFrom.FROM_LAUNCH == whereFrom) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        // An empty or missing list leaves the pager and indicator as they are.
        if (channels != null && !channels.isEmpty()) {
            List<NSGridView> gridViews = createGridPages(channels);
            pageIndicator.setCount(gridViews.size());
            pagerAdapter.refreshData(gridViews);
        }
    }

    /**
     * Builds one grid per page. Each page's adapter gets the full list plus its page index and
     * page size. For example, 13 channels in landscape give ceil(13/10) = 2 pages, and in portrait
     * ceil(13/6) = 3 pages.
     */
    private List<NSGridView> createGridPages(final List<PartnerButton> channels) {
        List<NSGridView> pages = new ArrayList<>();
        final int columnNumber;
        final int pageSize;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnNumber = 3;
            pageSize = portraitPageSize;
        } else {
            columnNumber = 5;
            pageSize = landscapePageSize;
        }
        int size = channels.size();
        // Dividing as doubles keeps the last partial page; the integer division 13 / 6 would give
        // 2 and drop one channel.
        int pageNumber = (int) Math.ceil((double) size / pageSize);
        for (int i = 0; i < pageNumber; i++) {
            // Inflated against the pager for layout params but not attached, because the pager
            // adapter adds the pages itself.
            final NSGridView gridView = (NSGridView) layoutInflater.inflate(R.layout.tw_holder_login_choice_channel_grid, viewPager, false);
            gridView.setNumColumns(columnNumber);
            gridView.setVerticalSpacing(25);
            gridView.setAdapter(new ChannelGridAdapter(mContext, channels, i, pageSize));
            // A final copy of the loop index, so each listener keeps its own page number.
            final int page = i;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    // Maps the grid index back to the full list. For example, index 2 on page 1 in
                    // portrait is 1 * 6 + 2 = 8.
                    int position = page * pageSize + index;
                    onChannelSelected(channels, position);
                }
            });
            pages.add(gridView);
        }
        return pages;
    }

    /**
     * Each partner type id opens the helper screen it is matched with here; the Facebook and
     * Google screens also receive the channel's login URL, and any other id does nothing.
     */
    private void onChannelSelected(List<PartnerButton> channels, int position) {
        AccountActivity accountActivity = (AccountActivity) getActivity();
        final PartnerButton channel = channels.get(position);
        switch (channel.getPartnerTypeId()) {
            case 1000:
                accountActivity.getAccountFragmentHelper().showEmailLogin(this);
                break;
            case 1001:
                accountActivity.getAccountFragmentHelper().showEmailRegister(this);
                break;
            case 1002:
                accountActivity.getAccountFragmentHelper().showPhoneLogin(this);
                break;
            case 1003:
                accountActivity.getAccountFragmentHelper().showFacebookLogin(this, channel.getLoginUrl());
                break;
            case 1004:
                accountActivity.getAccountFragmentHelper().showGoogleLogin(this, channel.getLoginUrl());
                break;
            case 1005:
                accountActivity.getAccountFragmentHelper().showGuestLogin(this);
                break;
            default:
                // do nothing
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only the two request codes checked here are handled, and a null Intent is ignored.
            if (requestCode == 1837 || requestCode == 1838) {
                // A missing result code becomes -1, which is still forwarded unless it equals the
                // cancel code.
                int callbackResultCode = data.getIntExtra("intent_key_callback_result_code", -1);
                // A cancelled sub-login reports nothing, which leaves this fragment in place.
                if (Me2GameResult.LOGIN_RESULT_CODE_CANCEL != callbackResultCode) {
                    String callbackResultDesc = data.getStringExtra("intent_key_callback_result_desc");
                    Me2GameUserInfo callbackExtraData = data.getParcelableExtra("intent_key_callback_extradata");
                    activity.setAccountResult(callbackResultCode, callbackResultDesc, callbackExtraData);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened at launch, back ends the whole login with a cancel result; otherwise the
        // activity handles back.
        if (WhereFrom.FROM_LAUNCH == whereFrom) {
            activity.setAccountResult(Me2GameResult.LOGIN_RESULT_CODE_CANCEL, getString(R.string.tw_login_cancel), null);
        } else {
            activity.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left) {
            // The header button goes through the same back logic as the system back key.
            onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any channel request still pending under TAG.
        activity.getAccountInterface().cancelRequests(TAG);
    }
}
