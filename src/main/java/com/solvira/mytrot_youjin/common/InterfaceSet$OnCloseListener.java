package com.solvira.mytrot_youjin.common;

import android.content.DialogInterface;

/**
 * Told when a popup closes, with the index of the button that closed it.
 */
public interface InterfaceSet$OnCloseListener {
    void onClose(DialogInterface dialog, int buttonIndex);
}
