package com.bravorix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;

/**
 * This class used to set show progress dialog and alert dialog
 */

public class AppDialogs {

    AppPreferences preferences;

    /**
     * <p>showProgressDialog: This method will show progress dialog</p>
     * @param activity:
     * @param iscancellable: if it is true then dialog will cancellable otherwise uncancellable
     */
    public static Dialog showProgressDialog(Activity activity, boolean iscancellable) {
        // Only builds and returns the dialog; the caller must call show() and later dismiss() it.
        final Dialog dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView, or the window raises an
        // error.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the loader layout draw without the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_progress_loader);
        dialog.setCancelable(iscancellable);
        return dialog;
    }

    /**
     * <p>showInternetAlertDialog: This method will show alert dialog after reading message from string file</p>
     * @param activity:
     * @param msgResourceId: message id
     */
    public static void showInternetAlertDialog(Activity activity, int msgResourceId){
        // Unlike showProgressDialog, this dialog is shown here and closes itself through the OK
        // button.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_message);
        TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        // The int overload of setText reads a string resource, so msgResourceId must be a string
        // resource id.
        message.setText(msgResourceId);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


}
