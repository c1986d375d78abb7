/*
 * Wraps SharedPreferences access in one lazily created instance. Each read and write opens the
 * named file in private mode from the Context passed in, so callers supply a Context every time.
 * The member record is kept as JSON text under one key and parsed again on every read, so
 * getUserInfo and getUserNoEnc reflect the latest setUserInfo. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.solvira.mytrot_youjin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.session.MediaSessionCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values kept in SharedPreferences. The stored member (user info) is a JSON object under
 * SPU_K_USER_INFO in "spu.pn.sys".
 */
public class SPUtil {
    private static final String PREF_SYS = "spu.pn.sys";
    private static final String KEY_USER_INFO = "SPU_K_USER_INFO";
    private static final String KEY_PUSH_KEY = "SPU_K_PUSH_KEY";

    private static SPUtil instance = null;

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized SPUtil getInstance()
    {
        if (instance == null)
            instance = new SPUtil();
        return instance;
    }

    private SharedPreferences prefs(Context context, String prefName)
    {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String readString(Context context, String prefName, String key, String defValue)
    {
        return prefs(context, prefName).getString(key, defValue);
    }

    public void writeString(Context context, String prefName, String key, String value)
    {
        prefs(context, prefName).edit().putString(key, value).apply();
    }

    public void writeBoolean(Context context, String prefName, String key, boolean value)
    {
        prefs(context, prefName).edit().putBoolean(key, value).apply();
    }

    /**
     * null when nothing is stored under the key.
     */
    public JSONArray readJSONArray(Context context, String prefName, String key) throws JSONException
    {
        String str = readString(context, prefName, key, "");
        // An empty string means nothing is stored; text that is not an array throws JSONException
        // to the caller.
        return str.isEmpty() ? null : new JSONArray(str);
    }

    public void writeJSONArray(Context context, String prefName, String key, JSONArray jsonArray)
    {
        // jsonArray must not be null, since toString is called on it.
        writeString(context, prefName, key, jsonArray.toString());
    }

    /**
     * The stored member, or an empty object when none is stored.
     */
    public JSONObject getUserInfo(Context context)
    {
        try {
            // The default "{}" parses to an empty object, and unparsable stored text also ends as
            // an empty object instead of an exception.
            return new JSONObject(readString(context, PREF_SYS, KEY_USER_INFO, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void setUserInfo(Context context, JSONObject userInfo)
    {
        // null is stored as "{}", so a later getUserInfo returns an empty object.
        writeString(context, PREF_SYS, KEY_USER_INFO, userInfo == null ? "{}" : userInfo.toString());
    }

    public String getUserNoEnc(Context context)
    {
        // With no member stored, no_enc is missing and MediaSessionCompat.getString returns "".
        return MediaSessionCompat.getString(getUserInfo(context), "no_enc");
    }

    public String getRegistPushKey(Context context)
    {
        return readString(context, PREF_SYS, KEY_PUSH_KEY, "");
    }
}
