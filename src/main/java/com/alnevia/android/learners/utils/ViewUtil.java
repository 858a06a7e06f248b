package com.alnevia.android.learners.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alnevia.android.learners.R;

/**
 * The app's dialogs: a question with two buttons, and the one progress dialog shown while a job
 * loads a screen's data.
 */
public class ViewUtil {

    private static ProgressDialog sProgressDialog;

    public static void showAlertDialog(Context context, String title, String message,
                                       String positive, DialogInterface.OnClickListener positiveListener,
                                       String negative, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    /**
     * Shows the progress dialog on the given screen, closing one that is still up.
     */
    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setMessage(LocaleUtils.getLocaleStringResource(R.string.loading, context));
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sProgressDialog != null) {
            if (sProgressDialog.isShowing()) {
                sProgressDialog.dismiss();
            }
            sProgressDialog = null;
        }
    }
}
