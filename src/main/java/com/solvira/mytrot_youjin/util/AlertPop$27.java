/*
 * Saves a new nickname from the nickname dialog. A non-empty entry is sent to the server with the
 * encoded user number while a progress dialog shows. On success the nickname is also written into
 * the stored user info and a confirmation alert appears; closing that alert reports 1 to
 * _closeListener and dismisses the nickname dialog. A server error that carries a message shows
 * that message and leaves the dialog open.
 */
package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_youjin.common.InterfaceSet$OnCloseListener;
import com.solvira.mytrot_youjin.network.APIClient;
import com.solvira.mytrot_youjin.network.APIInterface;
import com.solvira.mytrot_youjin.network.CustomJsonHttpResponseHandler;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 닉네임
 */

public class AlertPop$27 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog val$dialog;
    public final EditText val$edtNick;

    public AlertPop$27(AlertPop this$0, EditText val$edtNick, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$edtNick = val$edtNick;
        this.val$dialog = val$dialog;
    }

    public void onClick(View view) {
        // Final so that the response callback can write the same text into stored user info after
        // the call returns.
        final String nick = val$edtNick.getText().toString();

        // The symbol and length limits are enforced while typing by the watcher and filter that
        // showNick installs; this check only rejects empty text.
        if(FormatUtil.isNullorEmpty(nick))
        {
            Alert alert = new Alert();
            alert.showAlert(this$0.mContext, "닉네임을 입력해주세요.");
            return;
        }

        Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).member_set_nick(
                SPUtil.getInstance().getUserNoEnc(this$0.mContext), nick);
        final Dialog progress = MediaSessionCompat.show(this$0.mContext, null);

        CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(this$0.mContext, c.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only hides the progress dialog, so the typed nickname stays in
                // the field.
                MediaSessionCompat.dismiss(progress);
            }

            @Override
            public void onResponse(int code, String message, JSONObject response) {
                MediaSessionCompat.dismiss(progress);

                // A failing code with an empty message falls through both branches, so nothing is
                // shown and the dialog stays open.
                if(code != 0 && !FormatUtil.isNullorEmpty(message))
                {
                    new Alert().showAlert(this$0.mContext, message);
                    return;
                }

                if(code == 0)
                {
                    // Updates the local copy so that later SPUtil reads see the new nickname
                    // without a refetch; only "nick" changes.
                    JSONObject userInfo = SPUtil.getInstance().getUserInfo(this$0.mContext);
                    MediaSessionCompat.puts(userInfo, "nick", nick);
                    SPUtil.getInstance().setUserInfo(this$0.mContext, userInfo);

                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet$OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int buttonIndex) {
                            // Here the listener runs before the nickname dialog is dismissed, the
                            // reverse of the order in the donation flow.
                            if(this$0._closeListener != null)
                                this$0._closeListener.onClose(val$dialog, 1);

                            if(val$dialog != null)
                                val$dialog.dismiss();
                        }
                    };
                    alert.showAlert(this$0.mContext, "변경되었습니다.");
                }
            }
        };
        c.enqueue(handler);
    }
}
