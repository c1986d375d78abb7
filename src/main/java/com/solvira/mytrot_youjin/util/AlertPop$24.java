/*
 * Toggles the vote dialog's check button. When the button turns selected, it fills the amount
 * field with the member's full stored vote_cnt; clearing it empties the field.
 */
package com.solvira.mytrot_youjin.util;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * 투표하기
 */

public class AlertPop$24 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Button val$btnCheck;
    public final EditText val$edtVote;

    public AlertPop$24(AlertPop this$0, Button val$btnCheck, EditText val$edtVote) {
        this.this$0 = this$0;
        this.val$btnCheck = val$btnCheck;
        this.val$edtVote = val$edtVote;
    }

    public void onClick(View view) {
        val$btnCheck.setSelected(!val$btnCheck.isSelected());

        if(val$btnCheck.isSelected())
        {
            JSONObject userInfo =  SPUtil.getInstance().getUserInfo(this$0.mContext);
            // vote_cnt comes from stored user info that showVote refreshes from the server, so the
            // stored count is used until that refresh arrives; with 5 stored, the field shows "5".
            int voteCount = MediaSessionCompat.getInteger(userInfo, "vote_cnt");

            val$edtVote.setText(String.valueOf(voteCount));
        }
        else
        {
            val$edtVote.setText("");
        }
    }
}
