package com.bravorix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.interfaces.DialogButtonListener;

/**
 * Dialog for displaying message to user.
 * It contain message , title , buttonText and color of button
 */
public class MessageDialog extends Dialog {

    private String buttonText = "OK";
    private String title = "PathOps";
    /**
     * Title and message come only from show(String, String), which overwrites the default title
     * even when null is passed.
     */
    private String message;
    private DialogButtonListener buttonListener;
    TextView tvMessage;
    TextView tvTitle;
    Button btnOk;
    private int colorId = R.color.white;// default color

    public MessageDialog(Context context) {
        super(context);
    }

    /**
     * This method called by a activity when want to show dialog
     *
     * @param message  String
     * @param title    String (Default it is PathOps)
     */
    public void show(String message, String title) {
        this.message = message;
        this.title = title;
        // Views exist only after onCreate has run; before the first show they are null, so the
        // button text, colour and title wait for onCreate through changeView.
        if (btnOk != null) {


            tvMessage.setText(message);
            btnOk.setText(buttonText);
            // colorId is a colour resource id, resolved to a colour value here.
            btnOk.setBackgroundColor(getContext().getResources().getColor(colorId));
            tvTitle.setText(title);
        } else
            changeView = true;
        show();

    }

    /**
     * This method set color of button
     *
     * @param colorId @ColorRes int
     */
    public void setColorId(@ColorRes int colorId) {
        this.colorId = colorId;
    }

    /**
     * This method set button text
     *
     * @param buttonText String
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;

    }

    /**
     * onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnOk = (Button) findViewById(R.id.btn_ok);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The message is set unconditionally because show(String, String) writes it to tvMessage
        // only once the views exist.
        tvMessage.setText(message);

        // Set by show(String, String) when the views were not yet created, so that onCreate
        // applies the stored values.
        if (changeView) {
            btnOk.setText(buttonText);
            btnOk.setBackgroundColor(getContext().getResources().getColor(colorId));
            tvTitle.setText(title);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so a listener that shows another dialog does
                // not stack it under this one.
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onPositiveClick(new Bundle());
                }
            }
        });
    }

    /**
     * Stays true once set; later onCreate calls keep reapplying the stored text and colour.
     */
    private boolean changeView;

    /**
     * Interface to get event of button.
     */
    public void setButtonListener(DialogButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }
}
