/*
 * Handles the donation dialog's cancel button: it reports -1 to the owner's _closeListener when
 * one is set, and then dismisses the dialog.
 */
package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.view.View;

/**
 * 기부하기
 */

public class AlertPop$23 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog val$dialog;

    public AlertPop$23(AlertPop this$0, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }

    public void onClick(View view) {
        if( this$0._closeListener != null)
            this$0._closeListener.onClose(val$dialog, -1);

        val$dialog.dismiss();
    }
}
