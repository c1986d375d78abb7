/*
 * Posts a cheer message from the board dialog. It checks the picked artist, the nickname, the
 * contents and the terms checkbox in that order, stops at the first failure with an alert, and
 * then sends the post with the encoded user number. The response message, if any, is shown
 * whatever the code. Only code 0 saves the nickname for next time, reports 1 to _closeListener and
 * dismisses the board dialog.
 */
package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_youjin.network.APIClient;
import com.solvira.mytrot_youjin.network.APIInterface;
import com.solvira.mytrot_youjin.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

public class AlertPop$6 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog val$dialog;
    public final EditText val$edtContents;
    public final EditText val$edtNick;

    public AlertPop$6(AlertPop this$0, EditText val$edtNick, EditText val$edtContents, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$edtNick = val$edtNick;
        this.val$edtContents = val$edtContents;
        this.val$dialog = val$dialog;
    }

    public void onClick(View view) {
        if(this$0._artist_no < 1)
        {
            new Alert().showAlert(this$0.mContext, "가수를 선택해 주세요.");
            return;
        }

        // nick is final because the response callback saves it after the call returns.
        final String nick = val$edtNick.getText().toString();
        String contents = val$edtContents.getText().toString();

        if(FormatUtil.isNullorEmpty(nick))
        {
            new Alert().showAlert(this$0.mContext, "닉네임을 입력해 주세요.");
            return;
        }

        if(FormatUtil.isNullorEmpty(contents))
        {
            new Alert().showAlert(this$0.mContext, "응원글 내용을 입력해 주세요.");
            return;
        }

        // AlertPop$3 and AlertPop$4 set this selection from the terms popup result.
        if(!this$0._btnCheck.isSelected())
        {
            new Alert().showAlert(this$0.mContext, "사용자 제작 콘텐츠(UGC) 약관에 동의해주세요.");
            return;
        }

        Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).board_ins(
                SPUtil.getInstance().getUserNoEnc(this$0.mContext), this$0._artist_no, nick, contents);
        final Dialog progress = MediaSessionCompat.show(this$0.mContext, null, false);

        CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(this$0.mContext, c.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure leaves the typed nickname and contents in place for another
                // try.
                MediaSessionCompat.dismiss(progress);
            }

            @Override
            public void onResponse(int code, String message, JSONObject response) {
                MediaSessionCompat.dismiss(progress);

                // This runs before the code check, so both error and success messages reach the
                // user; on a non-zero code the board dialog stays open.
                if(!FormatUtil.isNullorEmpty(message))
                    new Alert().showAlert(this$0.mContext, message);

                if(code == 0)
                {
                    // remember the nickname for the next post
                    SPUtil.getInstance().writeString(this$0.mContext, "spu.pn.sys", "SPU_K_BOARD_NICK", nick);

                    if(this$0._closeListener != null)
                        this$0._closeListener.onClose(val$dialog, 1);

                    if(val$dialog != null)
                        val$dialog.dismiss();
                }
            }
        };
        c.enqueue(handler);
    }
}
