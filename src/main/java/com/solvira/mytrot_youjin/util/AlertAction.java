/*
 * Shows a full-screen translucent popup with a title, a message and an image resource. Because it
 * extends Alert, its confirm button goes through Alert.close, which dismisses the popup first and
 * then tells _closeListener index 1.
 */
package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_youjin.R;

/**
 * A result popup with a title, a message and a picture. Its button reports 1.
 */
public class AlertAction extends Alert {

    public void showAlertAction(Context context, String title, String msg, int imgRes)
    {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_action);

        ((TextView) dialog.findViewById(R.id.txtTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.txtMsg)).setText(msg);
        ((ImageView) dialog.findViewById(R.id.imgAction)).setImageResource(imgRes);

        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(v -> close(dialog, 1));

        // Not cancelable, so the back key does not close it and only the button reports.
        dialog.setCancelable(false);
        dialog.show();
    }
}
