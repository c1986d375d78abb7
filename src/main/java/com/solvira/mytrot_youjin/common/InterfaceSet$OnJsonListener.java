package com.solvira.mytrot_youjin.common;

import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * Told when a popup hands back an object, such as the artist picked in a list.
 */
public interface InterfaceSet$OnJsonListener {
    void onClick(DialogInterface dialog, int buttonIndex, JSONObject json);
}
