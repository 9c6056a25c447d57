/*
 * Builds the feedback form: phone, email and content fields plus type, server and role spinners.
 * Types and servers are fetched on init, or redrawn from lists already loaded on this instance.
 * Picking a server clears the role and fetches that server's roles. One shared listener stores
 * each pick in fields that submitFeedback sends along with the trimmed text. On a successful
 * submit a tips dialog opens whose confirm button clears the fields, and the optional refresh
 * listener is called. Requests sent with TAG are cancelled when the view is destroyed.
 */
package com.beldara.twgame.sdk.function.feedback.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.feedback.FeedbackActivity;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.FeedbackApi;
import com.beldara.twgame.sdk.internal.FeedbackGameRoleAdapter;
import com.beldara.twgame.sdk.internal.FeedbackGameServerAdapter;
import com.beldara.twgame.sdk.internal.FeedbackTypeAdapter;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.Logger;
import com.beldara.twgame.sdk.internal.RoleInfo;
import com.beldara.twgame.sdk.internal.ReportType;
import com.beldara.twgame.sdk.internal.ServerInfo;
import com.beldara.twgame.sdk.internal.ToastUtil;

import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = FeedbackFragment.class.getSimpleName();
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText contentEdit;
    private RelativeLayout typeLayout;
    private Spinner typeSpinner;
    private RelativeLayout serviceLayout;
    private Spinner serviceSpinner;
    private RelativeLayout roleLayout;
    private Spinner roleSpinner;
    private Button confirmButton;
    private FeedbackApi feedbackApi;
    private DialogHelper loadingDialog;
    private FeedbackActivity activity;
    private List<ReportType> types;
    private List<ServerInfo> services;
    private List<RoleInfo> roles;
    private FeedbackTypeAdapter typeAdapter;
    private FeedbackGameServerAdapter serviceAdapter;
    private FeedbackGameRoleAdapter roleAdapter;
    /**
     * -1 means no feedback type is chosen. onNothingSelected resets the type back to -1.
     */
    private int selectedType = -1;
    /**
     * The server and role fields below are written only by itemSelectedListener. They stay ""
     * until the matching spinner reports a selection.
     */
    private String serviceId = "";
    private String serviceName = "";
    private String roleId = "";
    private String roleName = "";

    @Override
    protected int initLayoutId() {
        activity = (FeedbackActivity) getActivity();
        return R.layout.tw_fragment_feedback;
    }

    @Override
    protected void initView(View view) {
        phoneEdit = (EditText) view.findViewById(R.id.et_feedback_phone);
        emailEdit = (EditText) view.findViewById(R.id.et_feedback_email);
        contentEdit = (EditText) view.findViewById(R.id.et_feedback_content);
        // The content field gets a touch listener so it can scroll its own text inside a scrolling
        // parent.
        contentEdit.setOnTouchListener(touchListener);
        typeLayout = (RelativeLayout) view.findViewById(R.id.layout_feedback_type);
        typeSpinner = (Spinner) view.findViewById(R.id.sp_feedback_type);
        serviceLayout = (RelativeLayout) view.findViewById(R.id.layout_feedback_game_service);
        serviceSpinner = (Spinner) view.findViewById(R.id.sp_feedback_game_service);
        roleLayout = (RelativeLayout) view.findViewById(R.id.layout_feedback_game_role);
        roleSpinner = (Spinner) view.findViewById(R.id.sp_feedback_game_role);
        typeAdapter = new FeedbackTypeAdapter(mContext);
        // All three spinners share one listener, which tells them apart by the parent view id.
        typeSpinner.setOnItemSelectedListener(itemSelectedListener);
        typeSpinner.setAdapter(typeAdapter);
        serviceAdapter = new FeedbackGameServerAdapter(mContext);
        serviceSpinner.setOnItemSelectedListener(itemSelectedListener);
        serviceSpinner.setAdapter(serviceAdapter);
        roleAdapter = new FeedbackGameRoleAdapter(mContext);
        roleSpinner.setOnItemSelectedListener(itemSelectedListener);
        roleSpinner.setAdapter(roleAdapter);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // The FeedbackApi comes from the activity, so this fragment shares one instance with the
        // other feedback screens.
        feedbackApi = activity.getFeedbackInterface();
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        requestData();
    }

    @Override
    protected void requestData() {
        // A non-null list means an earlier load on this fragment instance succeeded, so it is
        // shown again without a new request.
        if (types != null) {
            refreshTypeSpinner();
        } else {
            loadTypes();
        }

        if (services != null) {
            refreshServiceSpinner();
        } else {
            loadServices();
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }

    private OnRefreshListener refreshListener;

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 载入类型
     */
    private void loadTypes() {
        // On failure, types stays null and the row is hidden, so the next requestData call tries
        // the load again.
        feedbackApi.loadFeedbackType(mContext, LoginCache.getInstance().getSetting().getGameId(), new ICallback<List<ReportType>>() {
            @Override
            public void onCallback(int code, String msg, List<ReportType> data) {
                if (code == 0 && data != null) {
                    types = data;
                    refreshTypeSpinner();
                } else {
                    typeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 载入服务器信息
     */
    private void loadServices() {
        feedbackApi.loadFeedbackGameServer(mContext, LoginCache.getInstance().getSetting().getGameId(), new ICallback<List<ServerInfo>>() {
            @Override
            public void onCallback(int code, String msg, List<ServerInfo> data) {
                if (code == 0 && data != null) {
                    services = data;
                    refreshServiceSpinner();
                } else {
                    serviceLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 载入角色
     */
    private void loadRoles(String serviceId) {
        // Each server selection triggers a new request for that server's roles. A failure hides
        // the role row and shows the server message.
        feedbackApi.loadFeedbackGameRole(mContext, LoginCache.getInstance().getSetting().getGameId(), serviceId, new ICallback<List<RoleInfo>>() {
            @Override
            public void onCallback(int code, String msg, List<RoleInfo> data) {
                loadingDialog.dismiss();
                if (code == 0 && data != null) {
                    roles = data;
                    refreshRoleSpinner();
                } else {
                    roleLayout.setVisibility(View.GONE);
                    ToastUtil.show(mContext, msg);
                }
            }
        });
    }

    private void refreshTypeSpinner() {
        // An empty list hides the row just as a missing list does, and the adapter is then left
        // unchanged.
        if (types != null && types.size() > 0) {
            typeLayout.setVisibility(View.VISIBLE);
            typeAdapter.setItems(types);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
    }

    private void refreshServiceSpinner() {
        if (services != null && services.size() > 0) {
            serviceLayout.setVisibility(View.VISIBLE);
            serviceAdapter.setItems(services);
        } else {
            serviceLayout.setVisibility(View.GONE);
        }
    }

    private void refreshRoleSpinner() {
        if (roles != null && roles.size() > 0) {
            roleLayout.setVisibility(View.VISIBLE);
            roleAdapter.setItems(roles);
            // the spinner keeps its position (and tells nothing) when the new server's list is as long
            int position = Math.max(0, Math.min(roleSpinner.getSelectedItemPosition(), roles.size() - 1));
            itemSelectedListener.onItemSelected(roleSpinner, null, position, position);
        } else {
            roleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_confirm) {
            submitFeedback();
        } else if (viewId == R.id.btn_dialog_confirm) {
            loadingDialog.dismiss();
            phoneEdit.setText("");
            emailEdit.setText("");
            contentEdit.setText("");
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While a finger is down or moving, the parent is told not to intercept, so the
            // content field scrolls instead of the page. Lifting the finger allows interception
            // again. Returning false lets the field handle the touch normally.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * 提交信息
     */
    private void submitFeedback() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading);
        String phone = phoneEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Sends whatever the fields hold at this moment. selectedType may be -1 and the server and
        // role values "" if nothing was picked or a list failed to load.
        feedbackApi.submitFeedback(mContext, selectedType, phone, email, content, LoginCache.getInstance().getSetting().getGameId(), serviceId, serviceName, roleId, roleName, new ICallback<String>() {
            @Override
            public void onCallback(int code, String msg, String data) {
                loadingDialog.dismiss();
                if (code == 0) {
                    // On success, the text returned by the server is shown in a tips dialog whose
                    // button comes back to onClick.
                    loadingDialog.showTipsDialog(data, FeedbackFragment.this);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    ToastUtil.show(mContext, msg);
                    Logger.logDebug(code + ":" + msg);
                }
            }
        });
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int viewId = parent.getId();
            if (viewId == R.id.sp_feedback_type) {
                ReportType item = (ReportType) typeAdapter.getItem(position);
                selectedType = item.getReportTypeId();
            } else if (viewId == R.id.sp_feedback_game_service) {
                // Changing the server clears the old role before the new roles load, so a role
                // from the previous server is not submitted in the meantime.
                ServerInfo item = (ServerInfo) serviceAdapter.getItem(position);
                serviceId = item.getServerId();
                serviceName = item.getServerName();
                roleId = "";
                roleName = "";
                loadRoles(serviceId);
            } else if (viewId == R.id.sp_feedback_game_role) {
                RoleInfo item = (RoleInfo) roleAdapter.getItem(position);
                roleId = item.getRoleId();
                roleName = item.getRoleName();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            int viewId = parent.getId();
            if (viewId == R.id.sp_feedback_type) {
                selectedType = -1;
            } else if (viewId == R.id.sp_feedback_game_service) {
                serviceId = "";
                serviceName = "";
            } else if (viewId == R.id.sp_feedback_game_role) {
                roleId = "";
                roleName = "";
            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // feedbackApi is null if initView never ran.
        if (feedbackApi != null) {
            feedbackApi.cancelRequests(TAG);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
