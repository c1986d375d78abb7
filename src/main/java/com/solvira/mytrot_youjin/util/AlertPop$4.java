/*
 * Does the same as AlertPop$3 for the label beside the check button: it opens the terms agreement
 * popup, selects _btnCheck on button index 1 and clears it on any other index.
 */
package com.solvira.mytrot_youjin.util;

import android.content.DialogInterface;
import android.view.View;

import com.solvira.mytrot_youjin.common.InterfaceSet$OnCloseListener;

public class AlertPop$4 implements View.OnClickListener {
    public final AlertPop this$0;

    public AlertPop$4(AlertPop this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View view) {
        AlertAgree alert = new AlertAgree();
        alert.showAgree(this$0.mContext);

        alert._closeListener = new InterfaceSet$OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int buttonIndex) {
                // A selected _btnCheck is what AlertPop$6 requires before it sends a post.
                if (buttonIndex == 1) {
                    this$0._btnCheck.setSelected(true);
                } else {
                    this$0._btnCheck.setSelected(false);
                }
            }
        };
    }
}
