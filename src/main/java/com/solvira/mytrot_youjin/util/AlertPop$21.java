/*
 * Toggles the donation dialog's check button. When the button becomes selected, it fills the
 * amount field with all of the member's stored points; when it is cleared, it empties the field.
 */
package com.solvira.mytrot_youjin.util;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * 기부하기
 */

public class AlertPop$21 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Button val$btnCheck;
    public final EditText val$edtDonate;

    public AlertPop$21(AlertPop this$0, Button val$btnCheck, EditText val$edtDonate) {
        this.this$0 = this$0;
        this.val$btnCheck = val$btnCheck;
        this.val$edtDonate = val$edtDonate;
    }

    public void onClick(View view) {
        val$btnCheck.setSelected(!val$btnCheck.isSelected());

        if(val$btnCheck.isSelected())
        {
            // Reads the user info that SPUtil stores and showDonate refreshes in the background,
            // so this uses the older stored points until that refresh arrives.
            JSONObject userInfo =  SPUtil.getInstance().getUserInfo(this$0.mContext);
            double curPoint = MediaSessionCompat.getDouble(userInfo, "point");
            // The cast drops the fraction toward zero, so 1234.7 stored points fill in "1234".
            int intPoint = (int)curPoint;
            val$edtDonate.setText(String.valueOf(intPoint));
        }
        else
        {
            val$edtDonate.setText("");
        }
    }
}
