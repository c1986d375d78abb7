/*
 * Shows the UGC terms popup from alert_agree. Both buttons go through Alert.close, so the popup is
 * gone before _closeListener hears 1 for agree or 2 for disagree.
 */
package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.solvira.mytrot_youjin.R;

/**
 * The user-generated content (UGC) terms. Agree reports button 1, disagree button 2.
 */
public class AlertAgree extends Alert {

    public void showAgree(Context context)
    {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_agree);

        Button btnAgree = dialog.findViewById(R.id.btnAgree);
        Button btnDisagree = dialog.findViewById(R.id.btnDisagree);

        btnAgree.setOnClickListener(v -> close(dialog, 1));
        btnDisagree.setOnClickListener(v -> close(dialog, 2));

        // Back cannot dismiss it, so it closes only through one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
