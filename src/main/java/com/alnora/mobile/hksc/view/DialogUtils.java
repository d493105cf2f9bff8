package com.alnora.mobile.hksc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a message in an AlertDialog with a confirm button and, for AlertDialogShow, a cancel button. The callback
 * is read when a button is pressed, so it may be set after the dialog is shown.
 */
public class DialogUtils {
    private Context mContext;
    private DialogCallback mDialogCallback;

    public DialogUtils(Context context) {
        this.mContext = context;
    }

    public void setonDialogCallback(DialogCallback callback) {
        this.mDialogCallback = callback;
    }

    public void AlertDialogShow(String message) {
        show(message, true);
    }

    public void AlertDialogShowNoCancle(String message) {
        show(message, false);
    }

    private void show(final String message, boolean withCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDialogCallback != null) {
                            mDialogCallback.sure(message);
                        }
                    }
                });
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mDialogCallback != null) {
                        mDialogCallback.cancel();
                    }
                }
            });
        }
        builder.show();
    }

    public interface DialogCallback {
        /** The confirm button was pressed; text is the dialog's message. */
        void sure(String text);

        void cancel();
    }
}
