/*
 * Lists the user's purchase records, fetched through PaymentActivity's payment interface, and
 * shows an empty-state text instead of the list when there is nothing to display. Records are kept
 * in a field, so a recreated view refills from that field without a new request. The request is
 * tagged with TAG and cancelled when the view is destroyed.
 */
package com.beldara.twgame.sdk.function.payment.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.payment.PaymentActivity;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.Logger;
import com.beldara.twgame.sdk.internal.PaymentRecordAdapter;
import com.beldara.twgame.sdk.internal.PurchaseRecord;
import com.beldara.twgame.sdk.widget.HeaderView;

import java.util.List;

public class PaymentRecordFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = PaymentRecordFragment.class.getSimpleName();

    private HeaderView headerView;
    private DialogHelper loadingDialog;

    private ListView recordListView;
    private TextView emptyView;
    private PaymentRecordAdapter recordAdapter;

    private PaymentActivity paymentActivity;
    private List<PurchaseRecord> records;

    @Override
    protected int initLayoutId() {
        paymentActivity = (PaymentActivity) getActivity();
        return R.layout.tw_fragment_payment_record;
    }

    @Override
    protected void initView(View rootView) {
        headerView = rootView.findViewById(R.id.header_payment_record);
        // This header uses setup rather than setTitleWithClose, and onClick below handles only the
        // back view.
        headerView.setup(R.string.tw_title_payment_record, this);
        recordListView = rootView.findViewById(R.id.lv_payment_record);
        emptyView = rootView.findViewById(R.id.tv_payment_record_empty);
        recordAdapter = new PaymentRecordAdapter(mContext);
        recordListView.setAdapter(recordAdapter);
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        // A list kept from an earlier view is shown again; only a fragment that has never loaded
        // records sends a request.
        if (records != null) {
            refreshData();
        } else {
            requestData();
        }
    }

    @Override
    protected void requestData() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading);
        paymentActivity.getPaymentInterface()
                .requestPaymentRecords(mContext, TAG, new ICallback() {
                    @SuppressWarnings("unchecked")
                    @Override public void onCallback(int code, String desc, Object data) {
                        // The cast is unchecked; a null data value passes it and reaches the
                        // failure branch.
                        handleRecordsResponse(code, desc, (List<PurchaseRecord>) data);
                    }

                    public void handleRecordsResponse(int code, String desc,
                                                      List<PurchaseRecord> records) {
                        loadingDialog.dismiss();
                        // A failed request shows the empty text without touching the adapter, so a
                        // failure looks the same as having no records.
                        if (code == 0 && records != null) {
                            PaymentRecordFragment.this.records = records;
                            refreshData();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recordListView.setVisibility(View.GONE);
                            Logger.logDebug(code + ":" + desc);
                        }
                    }
                });
    }

    @Override
    protected void refreshData() {
        // Both a null list and a list of size zero show the empty text in place of the list.
        if (records == null || records.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recordListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recordListView.setVisibility(View.VISIBLE);
            recordAdapter.setRecords(records);
        }
    }

    @Override
    public void onBackPressed() {
        paymentActivity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left) {
            // Only the header's back view is handled; it goes through the activity's back
            // handling.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog is dismissed, and the record request is then cancelled by the same
        // TAG used in requestData.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        paymentActivity.getPaymentInterface().cancelRequest(TAG);
    }
}
