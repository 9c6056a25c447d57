/*
 * Collects a phone number, a password with its confirmation and agreement to the contract pages,
 * then submits a registration through the host activity's account interface. A shared text watcher
 * and the agreement checkbox recompute whether the register button is enabled after every change.
 * Stricter length and match checks run only when the button is pressed. On result code 0 the form
 * is cleared and the activity's fragment helper moves on to SMS verification, carrying the
 * account, the password and any access token from the arguments. The entries and the tip flag are
 * kept on the fragment so initBundle can put them back when the view is built again.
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
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.widget.HeaderView;

public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Also tags every account request sent from here, so onDestroyView can cancel them by this
     * name.
     */
    public static final String TAG = PhoneRegisterFragment.class.getSimpleName();

    /**
     * Both contract pages are formatted into the agreement label in initView and shown there as
     * tappable links.
     */
    private static final String ACCOUNT_URL  = "http://www.contract.example/mobile/contract/account.aspx";
    private static final String PRIVACY_URL  = "http://www.contract.example/mobile/contract/privacy.aspx";

    private HeaderView header;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText checkPasswordInput;
    private ImageView qaIcon;
    private CheckBox agreeCheckBox;
    private TextView agreeText;
    private Button registerButton;
    /**
     * A single helper serves both the help tip dialog and the progress dialog shown while
     * registering.
     */
    private DialogHelper loadingDialog;
    private AccountActivity accountActivity;
    /**
     * Set while the help tip is open, so initBundle can reopen it. It is cleared when the tip's
     * confirm button is pressed.
     */
    private boolean showQaTip = false;
    private String account = "";
    private String password = "";
    private String checkPassword = "";
    /**
     * Starts true, and initBundle pushes it into the checkbox, so the agreement begins checked.
     */
    private boolean agreed = true;
    /**
     * Read from the arguments and only forwarded to the SMS verification step. The register call
     * itself does not send it.
     */
    private String accessToken;

    @Override
    protected int initLayoutId() {
        // The host is captured here and cast to AccountActivity. Every later step relies on this
        // reference, so the fragment must be hosted by that activity.
        accountActivity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_register;
    }

    @Override
    protected void initView(View view) {
        header = (HeaderView) view.findViewById(R.id.header_register);
        // Passing this makes the header's back control arrive in onClick as header_left.
        header.setup(R.string.tw_title_register, this);
        accountInput = (EditText) view.findViewById(R.id.et_register_account);
        passwordInput = (EditText) view.findViewById(R.id.et_register_password);
        checkPasswordInput =
                (EditText) view.findViewById(R.id.et_register_check_password);
        qaIcon = (ImageView) view.findViewById(R.id.iv_register_qa);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.cb_register_agree);
        agreeText = (TextView) view.findViewById(R.id.tv_register_agree);
        registerButton = (Button) view.findViewById(R.id.btn_register);

        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        accountInput.setHint(R.string.tw_hint_phone_register_account);
        passwordInput.setHint(R.string.tw_hint_password);
        checkPasswordInput.setHint(R.string.tw_hint_check_password);
        // The label string takes the two page addresses as format arguments and is parsed as HTML.
        // The LinkMovementMethod set below is what makes its links respond to taps.
        agreeText.setText(Html.fromHtml(
                mContext.getResources().
                        getString(R.string.tw_label_register_agree, ACCOUNT_URL, PRIVACY_URL)
        ));
        accountInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        checkPasswordInput.addTextChangedListener(inputWatcher);
        qaIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // With all inputs empty isFormFilled returns false, so the button starts disabled.
        registerButton.setEnabled(isFormFilled());
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the cached flag and the button state in step with the box, since
                // unchecking must disable registering.
                agreed = isChecked;
                registerButton.setEnabled(isFormFilled());
            }
        });
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument account is used only when no account is cached yet, so a number already
            // typed takes precedence over the one passed in.
            if (TextUtils.isEmpty(account)){
                account = bundle.getString("account");
            }
            if (!TextUtils.isEmpty(account)) {
                accountInput.setText(account);
            }else {
                accountInput.setText("");
            }
            if (!TextUtils.isEmpty(password)) {
                passwordInput.setText(password);
            }else {
                passwordInput.setText("");
            }
            if (!TextUtils.isEmpty(checkPassword)){
                checkPasswordInput.setText(checkPassword);
            }else {
                checkPasswordInput.setText("");
            }
            accessToken = bundle.getString("accessToken");
            // If this changes the box's state, the listener above fires and recomputes the button
            // state.
            agreeCheckBox.setChecked(agreed);
            if (showQaTip) {
                // Reopens the tip that was showing when the view was last torn down.
                loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_phone_account, this);
            }
        }
    }

    @Override
    protected void requestData() {
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onBackPressed() {
        accountActivity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            // The entries and cached fields are wiped before leaving, so a return to this screen
            // starts empty.
            clearInputs();
            getActivity().onBackPressed();
        }else if (id == R.id.iv_register_qa) {
            showQaTip = true;
            loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_phone_account, this);
        }else if (id == R.id.btn_dialog_confirm) {
            showQaTip = false;
            loadingDialog.dismiss();
        } else if (id == R.id.btn_register) {
            submitRegister();
        }
    }

    /**
     * Besides answering, this rewrites the four cached fields from the widgets, which keeps them
     * in sync with the screen for submitRegister. It only checks that the fields are non-empty and
     * the box is checked. For example, account "138", password "abc" and confirmation "x" with the
     * box checked return true and enable the button.
     */
    private boolean isFormFilled() {
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        checkPassword = checkPasswordInput.getText().toString().trim();
        agreed = agreeCheckBox.isChecked();
        return !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(checkPassword)
                && agreed;
    }

    /**
     * Reads the widgets into locals that shadow the fields and reports only the first failing rule
     * as a toast: phone under 7 characters, then password under 6, then a confirmation mismatch.
     * Empty inputs or an unchecked agreement return false with no toast. For example, account
     * "1234567" with password "abc12" shows the password error.
     */
    private boolean validateInput() {
        boolean pass = false;
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String checkPassword = checkPasswordInput.getText().toString().trim();
        boolean agreeChecked = agreeCheckBox.isChecked();
        if (account.isEmpty() || password.isEmpty() || checkPassword.isEmpty()) {
            return pass;
        }
        if (account.length() < 7) {
            ToastUtil.show(mContext, getString(R.string.tw_error_phone));
        }else if (password.length() < 6) {
            ToastUtil.show(mContext, getString(R.string.tw_error_password));
        }else if (!password.equals(checkPassword)) {
            ToastUtil.show(mContext, getString(R.string.tw_error_check_password));
        }else if (!agreeChecked) {
            return pass;
        }else {
            pass = true;
        }
        return pass;
    }

    private void submitRegister() {
        if (validateInput()) {
            // The request sends the cached fields, which the watcher last refreshed from the
            // inputs. The callback dismisses the progress dialog first, whatever the result.
            loadingDialog.showProgressDialogResId(R.string.tw_loading_register);
            accountActivity.getAccountInterface().register(mContext, account, password,
                    checkPassword, agreed, TAG, new ICallback<Void>() {
                        @Override
                        public void onCallback(int code, String message, Void data) {
                            loadingDialog.dismiss();
                            // Code 0 means success; any other code shows the message that came
                            // back with the result.
                            if (code == 0) {
                                onRegisterSuccess(account, password);
                            }else {
                                onRegisterFailure(message);
                            }
                        }
                    });
        }
    }

    /**
     * The account and password arguments were read from the fields before clearInputs empties
     * them, so the verification step still receives the submitted values.
     */
    public void onRegisterSuccess(String account, String password) {
        clearInputs();
        accountActivity.getAccountFragmentHelper()
                .showVerifySms(this, account, password, accessToken);
    }

    public void onRegisterFailure(String errorMsg) {
        // A failed attempt also wipes all three inputs, so the user must type everything again.
        clearInputs();
        ToastUtil.show(mContext, errorMsg);
    }

    /**
     * Each setText("") fires the watcher, which recomputes the fields and leaves the register
     * button disabled.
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
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Requests still pending under TAG are cancelled together with the dialog, because the
        // view they would report to is gone.
        accountActivity.getAccountInterface().cancelRequests(TAG);
    }

    /**
     * Shared by all three inputs. Only afterTextChanged acts, and it re-reads every input
     * whichever one changed.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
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
            registerButton.setEnabled(isFormFilled());
        }
    };
}
