package android.support.v4.media.session;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own helper under this name (not the support library's class): JSON getters that
 * return a default instead of throwing, layout inflation and a progress popup.
 */
public class MediaSessionCompat {

    /**
     * "" for a null object, a missing key or a JSON null.
     */
    public static String getString(JSONObject json, String key)
    {
        if (json == null || json.isNull(key))
            return "";
        return json.optString(key, "");
    }

    /**
     * The string as a URL: trimmed, with spaces escaped.
     */
    public static String getStringUrl(JSONObject json, String key)
    {
        return getString(json, key).trim().replace(" ", "%20");
    }

    /**
     * -1 for a null object, a missing key or a value that is not a number.
     */
    public static int getInteger(JSONObject json, String key)
    {
        return json == null ? -1 : json.optInt(key, -1);
    }

    public static double getDouble(JSONObject json, String key)
    {
        return json == null ? 0 : json.optDouble(key, 0);
    }

    public static JSONObject getJSONObject(JSONObject json, String key)
    {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index)
    {
        return jsonArray == null ? null : jsonArray.optJSONObject(index);
    }

    public static JSONArray getJSONArray(JSONObject json, String key)
    {
        return json == null ? null : json.optJSONArray(key);
    }

    public static void puts(JSONObject json, String key, Object value)
    {
        if (json == null)
            return;
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static View inflate(Context context, int resource, ViewGroup root)
    {
        return LayoutInflater.from(context).inflate(resource, root);
    }

    public static Dialog show(Context context, String msg)
    {
        return show(context, msg, true);
    }

    public static Dialog show(Context context, String msg, boolean cancelable)
    {
        return ProgressDialog.show(context, null, msg, true, cancelable);
    }

    public static void dismiss(Dialog dialog)
    {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
