package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.view.View;

/**
 * 추천인
 */

public class AlertPop$30 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog val$dialog;

    public AlertPop$30(AlertPop this$0, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }

    public void onClick(View view) {
        if( this$0._stringListener != null)
            this$0._stringListener.onClose(val$dialog, -1, null);

        val$dialog.dismiss();
    }
}
