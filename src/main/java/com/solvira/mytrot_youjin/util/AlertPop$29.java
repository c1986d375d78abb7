/*
 * Registers a recommender code from the recommender dialog. The entry must be non-empty and at
 * least 6 characters long before it is sent with the encoded user number, and a progress dialog
 * covers the request. A failing code shows the server message and keeps the dialog open. Success
 * shows the server message, or a default text when that message is empty, and closing that alert
 * reports 1 and dismisses the recommender dialog.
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
 * 추천인
 */

public class AlertPop$29 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog val$dialog;
    public final EditText val$edtCode;

    public AlertPop$29(AlertPop this$0, EditText val$edtCode, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$edtCode = val$edtCode;
        this.val$dialog = val$dialog;
    }

    public void onClick(View view) {
        String recommender = val$edtCode.getText().toString();

        if(FormatUtil.isNullorEmpty(recommender))
        {
            new Alert().showAlert(this$0.mContext, "추천인 코드를 입력해주세요.");
            return;
        }

        // Only a minimum length is checked: a 5-character code is refused, while a 7-character
        // code is sent as typed.
        if(recommender.length() < 6)
        {
            new Alert().showAlert(this$0.mContext, "추천인 코드는 6자리입니다.");
            return;
        }


        Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).member_put_rcmd_code(
                SPUtil.getInstance().getUserNoEnc(this$0.mContext), recommender);
        final Dialog progress = MediaSessionCompat.show(this$0.mContext, null);

        CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(this$0.mContext, c.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only hides the progress dialog; the code stays in the field
                // for another try.
                MediaSessionCompat.dismiss(progress);
            }

            @Override
            public void onResponse(int code, String message, JSONObject response) {
                MediaSessionCompat.dismiss(progress);

                // Any non-zero code shows the message, even an empty one, and stops here.
                if(code != 0)
                {
                    new Alert().showAlert(this$0.mContext, message);
                    return;
                }

                String msg = FormatUtil.isNullorEmpty(message) ? "등록 되었습니다." : message;

                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet$OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int buttonIndex) {
                        // The listener receives the closed confirmation alert's DialogInterface,
                        // not the recommender dialog that AlertPop$27 passes in the same place.
                        if(this$0._closeListener != null)
                            this$0._closeListener.onClose(dialog, 1);

                        if(val$dialog != null)
                            val$dialog.dismiss();
                    }
                };
                alert.showAlert(this$0.mContext, msg);
            }
        };
        c.enqueue(handler);
    }
}
