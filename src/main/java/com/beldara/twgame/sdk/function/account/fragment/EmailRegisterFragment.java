/*
 * Runs an email sign-up form inside AccountActivity. Three text fields and an agreement checkbox
 * decide whether the register button is enabled, and pressing it validates the input, shows a
 * progress dialog and calls register on the activity's account interface. A shared text watcher
 * and the checkbox listener keep trimmed copies of the typed text in fields, and initBundle writes
 * those copies back into the inputs when the view is rebuilt. On success the form is cleared and
 * the fragment helper opens email verification with the account, password and the access token
 * from the arguments. On failure the form is cleared and the server message is toasted.
 */
package com.beldara.twgame.sdk.function.account.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.EmailValidator;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.widget.HeaderView;

public class EmailRegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Every request from this fragment is filed under this tag, so onDestroyView can cancel them
     * together.
     */
    public static final String TAG = EmailRegisterFragment.class.getSimpleName();

    private HeaderView headerView;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText checkPasswordInput;
    private ImageView qaButton;
    private CheckBox agreeCheckBox;
    private TextView agreeText;
    private Button registerButton;
    /**
     * One helper serves as both the progress dialog and the QA tips dialog, so dismissing it
     * closes whichever one is showing.
     */
    private DialogHelper loadingDialog;
    private AccountActivity activity;
    private String accessToken;

    // URL
    private static final String ACCOUNT_URL = "http://www.game-portal.example/mobile/contract/account.aspx";
    /**
     * Both addresses are formatted into the agreement label string, and initView renders the
     * result as HTML links.
     */
    private static final String PRIVACY_URL = "http://www.game-portal.example/mobile/contract/privacy.aspx";

    /**
     * Set when the tips dialog opens and cleared when it is closed, so initBundle can reopen the
     * dialog after the view is recreated.
     */
    private boolean showQaTips = false;
    /**
     * These cached values live on the fragment rather than in the views, which lets initBundle
     * restore typed text into a rebuilt view.
     */
    private String account = "";
    private String password = "";
    private String checkPassword = "";
    /**
     * Applied to the checkbox in initBundle and passed to the register call; nothing in this class
     * assigns it afterwards.
     */
    private boolean agreeChecked = true;

    @Override
    protected int initLayoutId() {
        // The host must be an AccountActivity, otherwise this cast throws ClassCastException.
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_register;
    }

    @Override
    protected void initView(View rootView) {

        headerView = rootView.findViewById(R.id.header_register);
        headerView.setup(R.string.tw_title_register, this);

        accountInput = rootView.findViewById(R.id.et_register_account);
        passwordInput = rootView.findViewById(R.id.et_register_password);
        checkPasswordInput = rootView.findViewById(R.id.et_register_check_password);
        qaButton = rootView.findViewById(R.id.iv_register_qa);
        agreeCheckBox = rootView.findViewById(R.id.cb_register_agree);
        agreeText = rootView.findViewById(R.id.tv_register_agree);
        registerButton = rootView.findViewById(R.id.btn_register);

        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountInput.setHint(R.string.tw_hint_email_register_account);
        passwordInput.setHint(R.string.tw_hint_password);
        checkPasswordInput.setHint(R.string.tw_hint_check_password);

        // Html.fromHtml turns the formatted agreement text into spans, and the LinkMovementMethod
        // set below makes its links tappable.
        agreeText.setText(Html.fromHtml(mContext.getResources().getString(R.string.tw_label_register_agree, ACCOUNT_URL, PRIVACY_URL)));

        // All three inputs share one watcher, so an edit in any field re-reads all of them.
        accountInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        checkPasswordInput.addTextChangedListener(textWatcher);

        qaButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // The fields are still empty here, so validateInput returns false before it reaches any
        // toast and the button starts disabled without a message.
        registerButton.setEnabled(validateInput());

        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the checkbox only re-checks emptiness and the checkbox itself; email
                // format, length and matching are checked when the button is pressed.
                registerButton.setEnabled(isInputComplete());
            }
        });

        loadingDialog = new DialogHelper(mContext);
    }

    /**
     * Writes into views created in initView, so it has to run after initView.
     */
    @Override
    protected void initBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument only seeds an empty cached account, so text the user typed before a
            // view rebuild takes priority over the passed-in account.
            if (TextUtils.isEmpty(account)) {
                account = arguments.getString("account");
            }

            if (!TextUtils.isEmpty(account)) {
                accountInput.setText(account);
            } else {
                accountInput.setText("");
            }

            if (!TextUtils.isEmpty(password)) {
                passwordInput.setText(password);
            } else {
                passwordInput.setText("");
            }

            if (!TextUtils.isEmpty(checkPassword)) {
                checkPasswordInput.setText(checkPassword);
            } else {
                checkPasswordInput.setText("");
            }

            // Kept so that onRegisterSuccess can pass it on to the verification screen.
            accessToken = arguments.getString("accessToken");
            agreeCheckBox.setChecked(agreeChecked);
            // Reopens the tips dialog if it was open when the previous view was torn down.
            if (showQaTips) {
                loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
            }
        }
    }

    @Override
    protected void requestData() {
    }

    @Override
    protected void refreshData() {
    }

    /**
     * The first back press closes an open dialog and the next one goes to the activity; clearing
     * the flag stops the dialog from being restored later.
     */
    @Override
    public void onBackPressed() {
        showQaTips = false;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            activity.onBackPressed();
        }
    }

    /**
     * The tips dialog is given this fragment as its listener, so this one handler receives clicks
     * from the header, the QA icon, the dialog's confirm button and the register button.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.header_left) {
            // Clears the typed data before leaving, so it is not restored if this fragment is
            // shown again.
            clearInputs();
            getActivity().onBackPressed();
        } else if (id == R.id.iv_register_qa) {
            showQaTips = true;
            loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
        } else if (id == R.id.btn_dialog_confirm) {
            showQaTips = false;
            loadingDialog.dismiss();
        } else if (id == R.id.btn_register) {
            register();
        }
    }

    /**
     * Only afterTextChanged does any work; it refreshes the cached values and the button state
     * after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            account = accountInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            checkPassword = checkPasswordInput.getText().toString().trim();
            registerButton.setEnabled(isInputComplete());
        }
    };

    /**
     * Besides answering, this also refreshes the cached fields. Values are trimmed first, so an
     * input of "  " counts as empty and keeps the button disabled.
     */
    private boolean isInputComplete() {
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        checkPassword = checkPasswordInput.getText().toString().trim();
        boolean checked = agreeCheckBox.isChecked();
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(checkPassword) && checked;
    }

    /**
     * Applies the stricter rules at submit time and toasts only the first rule that fails, in this
     * order: email format, password length of at least 6, then matching confirmation. For example,
     * "abc12" has 5 characters and shows the password toast. It returns the checkbox state only
     * when every rule passes, and it uses locals so the cached fields are left unchanged.
     */
    private boolean validateInput() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String checkPassword = checkPasswordInput.getText().toString().trim();
        boolean checked = agreeCheckBox.isChecked();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) ||
                TextUtils.isEmpty(checkPassword)) {
            return false;
        } else if (!EmailValidator.isValid(account)) {
            ToastUtil.show(mContext, getString(R.string.tw_error_email));
        } else if (password.length() < 6) {
            ToastUtil.show(mContext, getString(R.string.tw_error_password));
        } else if (!password.equals(checkPassword)) {
            ToastUtil.show(mContext, getString(R.string.tw_error_check_password));
        } else {
            return checked;
        }
        return false;
    }

    private void register() {
        if (validateInput()) {
            loadingDialog.showProgressDialogResId(R.string.tw_loading_register);
            // Sends the cached account and passwords, which the watcher has kept equal to the
            // trimmed inputs.
            activity.getAccountInterface().register(mContext, account, password, checkPassword, agreeChecked, TAG, new ICallback() {
                @Override
                public void onCallback(int resultCode, String resultDesc, Object extraData) {
                    // A cast to Void succeeds only for null, so this callback expects no extra
                    // data.
                    handleResult(resultCode, resultDesc, (Void) extraData);
                }

                public void handleResult(int resultCode, String resultDesc, Void extraData) {
                    // The progress dialog closes before branching, so it is dismissed on success
                    // and on failure alike; a result code of 0 means success.
                    loadingDialog.dismiss();
                    if (resultCode == 0) {
                        // The cached fields are read when the callback fires, not when the request
                        // was sent.
                        onRegisterSuccess(account, password);
                    } else {
                        onRegisterFailure(resultDesc);
                    }
                }
            });
        }
    }

    /**
     * The parameters already hold the strings, so clearing the fields first does not blank what is
     * passed to the verification screen.
     */
    public void onRegisterSuccess(String account, String password) {
        clearInputs();
        activity.getAccountFragmentHelper().showVerifyEmail(this, account, password, accessToken);
    }

    public void onRegisterFailure(String resultDesc) {
        clearInputs();
        ToastUtil.show(mContext, resultDesc);
    }

    /**
     * Setting empty text fires the watcher, which re-caches the empty values and disables the
     * register button.
     */
    private void clearInputs() {
        account = "";
        password = "";
        checkPassword = "";
        accountInput.setText("");
        passwordInput.setText("");
        checkPasswordInput.setText("");
    }

    @Override
    public void onDestroyView() {
        // Dismisses any dialog still open and then cancels the outstanding requests filed under
        // TAG.
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        activity.getAccountInterface().cancelRequests(TAG);
    }
}
