/*
 * Handles the board dialog's cancel button. With empty contents it reports -1 and null to
 * _stringListener and closes at once. Otherwise it asks for confirmation, and only button index 1
 * of that alert closes the board dialog and reports -1 with an empty string.
 */
package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_youjin.common.InterfaceSet$OnCloseListener;

public class AlertPop$7 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog val$dialog;
    public final EditText val$edtContents;

    public AlertPop$7(AlertPop this$0, EditText val$edtContents, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$edtContents = val$edtContents;
        this.val$dialog = val$dialog;
    }

    public void onClick(View view) {
        if(FormatUtil.isNullorEmpty(val$edtContents.getText().toString()))
        {
            if( this$0._stringListener != null)
                this$0._stringListener.onClose(val$dialog, -1, null);

            val$dialog.dismiss();
            return;
        }

        Alert alert = new Alert();
        alert._closeListener = new InterfaceSet$OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int buttonIndex) {
                // Any other index keeps the board dialog open with its text. Here the dialog is
                // dismissed before the listener runs, the reverse of the order in the empty case.
                if (buttonIndex == 1) {
                    val$dialog.dismiss();

                    if( this$0._stringListener != null)
                        this$0._stringListener.onClose(val$dialog, -1, "");
                }
            }
        };
        alert.showAlert(this$0.mContext, "입력 중인 내용이 있습니다.\n\n취소 하시겠습니까?", true, new String[]{"확인", "아니오, 계속 입력합니다."});
    }
}
