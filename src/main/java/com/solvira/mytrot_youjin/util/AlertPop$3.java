/*
 * Opens the terms agreement popup from the board dialog's check button and copies its result onto
 * that button: button index 1 selects _btnCheck, and any other index clears it.
 */
package com.solvira.mytrot_youjin.util;

import android.content.DialogInterface;
import android.view.View;

import com.solvira.mytrot_youjin.common.InterfaceSet$OnCloseListener;

// 약관 동의 팝업
public class AlertPop$3 implements View.OnClickListener {
    public final AlertPop this$0;

    public AlertPop$3(AlertPop this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View view) {
        AlertAgree alert = new AlertAgree();
        alert.showAgree(this$0.mContext);

        alert._closeListener = new InterfaceSet$OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int buttonIndex) {
                // AlertPop$6 refuses to post until _btnCheck is selected, so declining here also
                // blocks posting.
                if (buttonIndex == 1) {
                    this$0._btnCheck.setSelected(true);
                } else {
                    this$0._btnCheck.setSelected(false);
                }
            }
        };
    }
}
