/*
 * Validates a vote amount and hands it to the owner without making a request. It checks the picked
 * artist, a non-empty amount, a minimum of 1 and the stored vote_cnt, and stops at the first
 * failure with an alert. When every check passes, it reports index 1 and the amount as a string to
 * _stringListener and dismisses the dialog.
 */
package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * 투표하기
 */

public class AlertPop$25 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog val$dialog;
    public final EditText val$edtVote;

    public AlertPop$25(AlertPop this$0, EditText val$edtVote, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$edtVote = val$edtVote;
        this.val$dialog = val$dialog;
    }

    public void onClick(View view) {

        if (CommonUtil.checkDoubleTab())
            return;

        if(this$0._artist_no < 1)
        {
            new Alert().showAlert(this$0.mContext, "가수를 선택해 주세요.");
            return;
        }

        String strVote = val$edtVote.getText().toString();

        if(FormatUtil.isNullorEmpty(strVote))
        {
            new Alert().showAlert(this$0.mContext, "투표권을 입력해 주세요.");
            return;
        }

        // The field holds digits only. A value beyond long range counts as more than any holding.
        long voteAmount = Long.MAX_VALUE;
        try {
            voteAmount = Long.parseLong(strVote);
        } catch (NumberFormatException e) {
        }

        JSONObject userInfo =  SPUtil.getInstance().getUserInfo(this$0.mContext);
        int voteCount = MediaSessionCompat.getInteger(userInfo, "vote_cnt");

        // "0" is refused here. An unparseable entry keeps Long.MAX_VALUE, passes this minimum and
        // fails the holding check below.
        if(voteAmount < 1)
        {
            new Alert().showAlert(this$0.mContext, "1장 부터 투표 할 수 있습니다.");
            return;
        }

        // voteCount is widened to long: with 5 stored, "5" passes and "6" is refused. The listener
        // gets String.valueOf of the parsed amount, so "003" arrives as "3".
        if(voteCount < voteAmount)
        {
            new Alert().showAlert(this$0.mContext, "보유하고 있는 " + FormatUtil.toPriceFormat(voteCount) + "장 까지 투표할 수 있습니다.");
            return;
        }

        if(this$0._stringListener != null)
            this$0._stringListener.onClose(val$dialog, 1, String.valueOf(voteAmount));

        val$dialog.dismiss();
    }
}
