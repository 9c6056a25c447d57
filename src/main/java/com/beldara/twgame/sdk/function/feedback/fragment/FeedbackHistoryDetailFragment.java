/*
 * Shows one feedback entry and the reply to it, looked up by the id passed in the arguments. The
 * loaded list is kept in records. When the first cached record already has the requested id, the
 * screen is redrawn without a new request; otherwise the detail is fetched. refreshData draws only
 * the first record, and shows either the reply block or the unanswered text depending on its read
 * status.
 */
package com.beldara.twgame.sdk.function.feedback.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.feedback.FeedbackActivity;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.FeedbackApi;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.Logger;
import com.beldara.twgame.sdk.internal.ReportDetail;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.widget.HeaderView;

import java.util.List;

/**
 * 历史详细回报
 */
public class FeedbackHistoryDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FeedbackHistoryDetailFragment.class.getSimpleName();
    /**
     * Argument key read with getInt, so a missing key gives 0.
     */
    public static final String BUNDLE_KEY_FEEDBACK_ID = "feedbackId";

    private HeaderView header;
    private FeedbackActivity activity;
    private TextView answeredDate;
    private TextView unansweredText;
    private LinearLayout answeredLayout;
    private TextView answerContent;
    private TextView askTitle;
    private TextView askContent;
    private TextView askDate;
    private FeedbackApi feedbackApi;
    private DialogHelper loadingDialog;
    private int feedbackId;
    /**
     * Stays filled for the life of this fragment instance, so initBundle can skip a new request
     * when the id has not changed.
     */
    private List<ReportDetail> records = null;

    @Override
    protected int initLayoutId() {
        activity = (FeedbackActivity) getActivity();
        return R.layout.tw_fragment_feedback_history_detail;
    }

    @Override
    protected void initView(View view) {
        header = (HeaderView) view.findViewById(R.id.header_feedback_history_detail);
        header.setup(R.string.tw_title_feedback, this);
        answeredDate = (TextView) view.findViewById(R.id.tv_feedback_history_detail_answered_date);
        unansweredText = (TextView) view.findViewById(R.id.tv_feedback_history_detail_unanswered);
        answeredLayout = (LinearLayout) view.findViewById(R.id.layout_feedback_history_detail_answered);
        answerContent = (TextView) view.findViewById(R.id.tv_feedback_history_detail_answer_content);
        askTitle = (TextView) view.findViewById(R.id.tv_feedback_history_detail_ask_title);
        askContent = (TextView) view.findViewById(R.id.tv_feedback_history_detail_ask_content);
        askDate = (TextView) view.findViewById(R.id.tv_feedback_history_detail_ask_date);
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            feedbackId = bundle.getInt(BUNDLE_KEY_FEEDBACK_ID);
            if (records != null && records.size() > 0) {
                // Example: records hold entry 12 and the arguments ask for 15, so a new request is
                // made; asking for 12 again only redraws.
                if (records.get(0).getReportId() == feedbackId) {
                    refreshData();
                } else {
                    requestData();
                }
            } else {
                requestData();
            }

        }
    }

    @Override
    protected void requestData() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading);
        // The FeedbackApi is fetched here rather than in initView, so it stays null until the
        // first request. onDestroyView checks for that null.
        feedbackApi = activity.getFeedbackInterface();
        feedbackApi.loadFeedbackDetail(mContext, feedbackId, LoginCache.getInstance().getSetting().getGameId(), new ICallback<List<ReportDetail>>() {
            @Override
            public void onCallback(int code, String msg, List<ReportDetail> data) {
                loadingDialog.dismiss();
                if (code == 0 && data != null) {
                    records = data;
                    refreshData();
                } else {
                    ToastUtil.show(mContext, msg);
                    Logger.logDebug(code + ":" + msg);
                }
            }
        });
    }

    @Override
    protected void refreshData() {
        if (records != null && records.size() > 0) {
            ReportDetail detail = records.get(0);
            // Keeps only the text before the first "T", which is the date part of a date-time
            // value. A value with no "T" is shown whole.
            String[] create = detail.getCreateTime().split("T");
            // The game name goes in full-width brackets before the title, and a full-width colon
            // follows it.
            askTitle.setText("【" + detail.getGameName() + "】" + detail.getTitle() + "：");
            askContent.setText(detail.getContents());
            askDate.setText(create[0]);
            // A read status of 0 shows the unanswered text. Any other value shows the reply block
            // and reads the reply date and content.
            if (detail.getReadStatus() == 0) {
                answeredLayout.setVisibility(View.GONE);
                unansweredText.setVisibility(View.VISIBLE);
            } else {
                answeredLayout.setVisibility(View.VISIBLE);
                unansweredText.setVisibility(View.GONE);
                // The reply date is cut at "T" in the same way as the creation date.
                String[] dates = detail.getReplyDatetime().split("T");
                answeredDate.setText(dates[0]);
                answerContent.setText(detail.getReplyContent());
            }
        }
    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (feedbackApi != null) {
            feedbackApi.cancelRequests(TAG);
        }
    }
}
