package com.solvira.mytrot_youjin.common;

import android.content.DialogInterface;

/**
 * Told when a popup closes, with the button index and the text it hands back.
 */
public interface InterfaceSet$OnStringListener {
    void onClose(DialogInterface dialog, int buttonIndex, String value);
}
