/*
 * Validates a point donation and sends it. It checks the picked artist, the amount field and the
 * stored points in that order, and stops at the first failed check with one alert. When every
 * check passes, it posts the donation through the API with a progress dialog up. On success it
 * shows a result popup; closing that popup dismisses the donation dialog and reports 1 to the
 * owner's _closeListener.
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
import com.solvira.mytrot_youjin.R;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 기부하기
 */

public class AlertPop$22 implements View.OnClickListener {
    public final AlertPop this$0;
    public final Dialog val$dialog;
    public final EditText val$edtDonate;

    public AlertPop$22(AlertPop this$0, EditText val$edtDonate, Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$edtDonate = val$edtDonate;
        this.val$dialog = val$dialog;
    }

    public void onClick(View view) {

        // Ignores the click when CommonUtil.checkDoubleTab reports it as a repeated tap, so a
        // quick second press does not send a second donation.
        if (CommonUtil.checkDoubleTab())
            return;

        // _artist_no stays at -1 until the picker sets it, so any value below 1 means no artist
        // has been chosen yet.
        if(this$0._artist_no < 1)
        {
            new Alert().showAlert(this$0.mContext, "가수를 선택해 주세요.");
            return;
        }

        String strDonate = val$edtDonate.getText().toString();

        // An empty field stops here, so a blank entry never reaches Long.parseLong.
        if(FormatUtil.isNullorEmpty(strDonate))
        {
            new Alert().showAlert(this$0.mContext, "기부 포인트를 입력해 주세요.");
            return;
        }

        // The field holds digits only. A value beyond long range counts as more than any holding.
        long donatePoint = Long.MAX_VALUE;
        try {
            donatePoint = Long.parseLong(strDonate);
        } catch (NumberFormatException e) {
        }

        // The points come from stored user info, and this handler does not lower that stored value
        // after a donation.
        JSONObject userInfo =  SPUtil.getInstance().getUserInfo(this$0.mContext);
        double curPoint = MediaSessionCompat.getDouble(userInfo, "point");

        // The minimum donation is 10: "9" is refused, while "0010" parses to 10 and passes. An
        // unparseable entry keeps Long.MAX_VALUE, passes this check and is stopped by the next
        // one.
        if(donatePoint < 10)
        {
            new Alert().showAlert(this$0.mContext, "10P 부터 기부할 수 있습니다.");
            return;
        }

        // The long amount is widened to double for the comparison. With 500.0 points stored, 500
        // passes and 501 is refused, and the alert shows the formatted holding.
        if(curPoint < donatePoint)
        {
            new Alert().showAlert(this$0.mContext, "보유하고 있는 " + FormatUtil.toPriceFormat(curPoint) + "P 까지 기부할 수 있습니다.");
            return;
        }

        // Sends the encoded user number, the picked artist and the parsed long amount, so leading
        // zeros typed in the field are not sent.
        Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).donate_donate(
                SPUtil.getInstance().getUserNoEnc(this$0.mContext), this$0._artist_no, donatePoint);
        final Dialog progress = MediaSessionCompat.show(this$0.mContext, null, false);

        CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(this$0.mContext, c.toString()) {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only hides the progress dialog; the donation dialog stays open
                // with its amount for another try.
                MediaSessionCompat.dismiss(progress);
            }

            @Override
            public void onResponse(int code, String message, JSONObject response) {
                MediaSessionCompat.dismiss(progress);

                // A non-zero code shows the server message and keeps the dialog open.
                if(code != 0)
                {
                    new Alert().showAlert(this$0.mContext, message);
                    return;
                }

                // The result popup shows the server message. Closing it dismisses the donation
                // dialog and reports 1.
                AlertAction action = new AlertAction();
                action._closeListener = new InterfaceSet$OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int buttonIndex) {
                        if(val$dialog != null)
                            val$dialog.dismiss();

                        if(this$0._closeListener != null)
                            this$0._closeListener.onClose(val$dialog, 1);
                    }
                };

                // alternate the result image every minute
                int imgRes = FormatUtil.getCurrentMinute() % 2 == 0 ? R.drawable.img_pop_donate_1 : R.drawable.img_pop_donate_2;
                action.showAlertAction(this$0.mContext, "기부 펀딩 완료", message, imgRes);
            }
        };
        // enqueue returns at once and runs the call in the background; every later dialog change
        // happens in the handler callbacks.
        c.enqueue(handler);
    }
}
