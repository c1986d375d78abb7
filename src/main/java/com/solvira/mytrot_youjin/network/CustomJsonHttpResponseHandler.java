package com.solvira.mytrot_youjin.network;

import android.content.Context;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands the answer's code, message and the whole answer to onResponse(int, String, JSONObject).
 * An HTTP error, an empty body or a body that is not JSON goes to onFailure.
 */
public abstract class CustomJsonHttpResponseHandler implements Callback<JsonObject> {
    public Context mContext;
    public String mTag;

    public CustomJsonHttpResponseHandler(Context context, String tag) {
        mContext = context;
        mTag = tag;
    }

    public abstract void onResponse(int code, String message, JSONObject response);

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }

        JSONObject json;
        try {
            json = new JSONObject(response.body().toString());
        } catch (Exception e) {
            onFailure(call, e);
            return;
        }
        onResponse(json.optInt("code", -1), json.optString("message", ""), json);
    }
}
