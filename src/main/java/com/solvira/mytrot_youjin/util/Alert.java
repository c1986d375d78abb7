package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvira.mytrot_youjin.R;
import com.solvira.mytrot_youjin.common.InterfaceSet$OnCloseListener;
import com.solvira.mytrot_youjin.common.InterfaceSet$OnJsonListener;
import com.solvira.mytrot_youjin.common.InterfaceSet$OnStringListener;

/**
 * A message popup, and the base of the other popups with their listeners. The listeners are read
 * when a button is pressed, so they may be set after the popup is shown.
 */
public class Alert {

    public InterfaceSet$OnCloseListener _closeListener = null;
    public InterfaceSet$OnStringListener _stringListener = null;
    public InterfaceSet$OnJsonListener _jsonListener = null;

    public void showAlert(Context context, String msg)
    {
        showAlert(context, msg, false, new String[]{"확인"});
    }

    /**
     * bTwoButton adds the second button. The first label is button 1, the second button 2; each
     * reports its index to _closeListener and closes the popup.
     */
    public void showAlert(Context context, String msg, boolean bTwoButton, String[] labels)
    {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_msg);

        TextView txtMsg = dialog.findViewById(R.id.txtMsg);
        Button btn1 = dialog.findViewById(R.id.btn1);
        Button btn2 = dialog.findViewById(R.id.btn2);

        txtMsg.setText(msg);
        btn1.setText(labels[0]);
        btn1.setOnClickListener(v -> close(dialog, 1));

        if (bTwoButton) {
            btn2.setText(labels[1]);
            btn2.setOnClickListener(v -> close(dialog, 2));
        } else {
            btn2.setVisibility(View.GONE);
        }

        dialog.setCancelable(false);
        dialog.show();
    }

    protected void close(Dialog dialog, int buttonIndex)
    {
        dialog.dismiss();

        if (_closeListener != null)
            _closeListener.onClose(dialog, buttonIndex);
    }
}
