/*
 * Builds and shows standard Android dialogs and toasts, and returns the shown object where there
 * is one. showAlertDialog adds a button only for each non-blank label. Each button is wired to the
 * Positive, Neutral or Negative click listener, which passes its own result code (-5, -6 or -7) to
 * the single DialogCallback.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * DialogHelper，用于创建Dialog窗口
 *
 */
public final class DialogHelper {
    /**
     * 创建并显示进度对话框。
     *
     * @param context         上下文
     * @param dialogTitle     对话框标题
     * @param dialogMessage   对话框消息
     * @return the progress dialog
     */
    public static ProgressDialog showProgressDialog(Context context, String dialogTitle, String dialogMessage) {
        // Shown at once and cancelable by the user. The caller keeps the returned dialog to
        // dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(dialogTitle);
        progressDialog.setMessage(dialogMessage);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Show notify.
     *
     * @param context   上下文
     * @param resMsgId 资源ID，消息资源ID
     * @return Toast
     */
    public static Toast showToast(Context context, int resMsgId) {
        // Both showToast overloads use Toast.LENGTH_LONG and return the shown toast so it can be
        // cancelled.
        Toast toast = Toast.makeText(context, resMsgId, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }


    /**
     * Show toast.
     *
     * @param context 上下文
     * @param msg     说明消息
     * @return Toast
     */
    public static Toast showToast(Context context, CharSequence msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /**
     * 显示警告对话框
     *
     * @param context           上下文
     * @param alertMessage      警告信息
     * @param dialogCallback    回调函数
     */
    public static void showAlertDialog(Context context,
                                       String title,
                                       String alertMessage,
                                       String positiveString,
                                       String neutralString,
                                       String negativeString,
                                       DialogCallback dialogCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(alertMessage);
        // The title is set only when it holds more than whitespace; the message is always set.
        if (title != null && title.trim().length() > 0) {
            builder.setTitle(title);
        }

        // Blank or null labels skip that button. With all three blank, the dialog has no buttons
        // and the callback is never called.
        if (positiveString != null && positiveString.trim().length() > 0) {
            builder.setPositiveButton(positiveString, new PositiveClickListener(dialogCallback));
        }

        if (neutralString != null && neutralString.trim().length() > 0) {
            builder.setNeutralButton(neutralString, new NeutralClickListener(dialogCallback));
        }

        if (negativeString != null && negativeString.trim().length() > 0) {
            builder.setNegativeButton(negativeString, new NegativeClickListener(dialogCallback));
        }

        // Returns nothing, so the caller cannot dismiss the dialog through this method.
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
