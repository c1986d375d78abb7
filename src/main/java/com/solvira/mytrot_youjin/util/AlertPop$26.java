/*
 * Handles the vote dialog's cancel button: it reports -1 with an empty string to _stringListener
 * when one is set, and then dismisses the dialog.
 */
package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.view.View;

/**
 * 투표하기
 */

public class AlertPop$26 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog val$dialog;

    public AlertPop$26(AlertPop this$0, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }

    public void onClick(View view) {
        if( this$0._stringListener != null)
            this$0._stringListener.onClose(val$dialog, -1, "");

        val$dialog.dismiss();
    }
}
