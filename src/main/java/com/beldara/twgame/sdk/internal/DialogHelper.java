/*
 * Keeps at most one Dialog at a time, always created on the constructor's Context with one of the
 * SDK dialog styles. Each show method first dismisses the current dialog, then creates, fills and
 * shows a new one. Progress dialogs display a title. Tips dialogs display scrollable text with a
 * confirm button wired to the caller's listener. Tips dialogs, and the custom view shown by
 * showDialog, cannot be cancelled by the back key or an outside touch.
 */
package com.beldara.twgame.sdk.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;

public class DialogHelper {
    /**
     * Null whenever no dialog exists; the private setters, show and isShowing check it and do
     * nothing or return false then.
     */
    private Dialog dialog = null;
    private Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * The dialog uses the constructor's context, while the context argument is cast to Activity
     * only to measure the display. It must therefore be an Activity. Width is the display width
     * minus 200 pixels, e.g. 1080 gives 880.
     */
    public void showDialog(Context context, View view) {
        dismiss();
        createDialog(this.context, R.style.tw_dialog_no_fullscreen);
        setDialogView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager wManager = ((Activity) context).getWindowManager();
        Display defaultDisplay = wManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        params.width = metrics.widthPixels - 200;
        dialog.getWindow().setAttributes(params);
        show();
    }

    /**
     * Fullscreen style, and setCancelable is not called, so the dialog keeps Dialog's default
     * cancelable behaviour.
     */
    public void showProgressDialog(String title) {
        dismiss();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createDialog(context, R.style.tw_dialog_fullscreen);
        View view = layoutInflater.inflate(R.layout.tw_dialog_progress, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_progress_dialog_tips);
        tvTitle.setText(title);
        setDialogView(view);
        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * Same as showProgressDialog but with the non-fullscreen style and a string resource ID for
     * the title.
     */
    public void showProgressDialogResId(int title) {
        dismiss();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createDialog(context, R.style.tw_dialog_no_fullscreen);
        View view = layoutInflater.inflate(R.layout.tw_dialog_progress, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_progress_dialog_tips);
        tvTitle.setText(title);
        setDialogView(view);
        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * The dialog cannot be cancelled and the button only runs the given listener, so closing it is
     * left to that listener, e.g. by calling dismiss.
     */
    public void showTipsDialogResId(int tips, View.OnClickListener confirm) {
        dismiss();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createDialog(context, R.style.tw_dialog_no_fullscreen);
        View view = layoutInflater.inflate(R.layout.tw_dialog_tips_no_cancel, null);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
        tvTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTips.setText(tips);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
        btnConfirm.setOnClickListener(confirm);
        setDialogView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }

    public void showTipsDialog(String tips, View.OnClickListener confirm) {
        dismiss();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        createDialog(context, R.style.tw_dialog_no_fullscreen);
        View view = layoutInflater.inflate(R.layout.tw_dialog_tips_no_cancel, null);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_dialog_tips);
        tvTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTips.setText(tips);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
        btnConfirm.setOnClickListener(confirm);
        setDialogView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }

    /**
     * Dismisses first, so a dialog being replaced is never left on screen without a reference.
     */
    private void createDialog(Context context, int themeResId) {
        dismiss();
        dialog = new Dialog(context, themeResId);
    }

    private void setDialogView(View view) {
        if (dialog != null) {
            dialog.setContentView(view);
        }
    }

    private void setCanceledOnTouchOutside(boolean cancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    private void setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
    }

    /**
     * Calls Dialog.show only when the dialog is not already showing, so repeat calls change
     * nothing.
     */
    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }

    }

    /**
     * Dismisses, cancels and then clears the field, so isShowing reports false until a show method
     * creates a new dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }

    }

}
