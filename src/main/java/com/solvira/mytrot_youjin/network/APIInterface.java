/*
 * Declares the backend's form-encoded POST calls. Each returns a Call of a Gson JsonObject, which
 * a CustomJsonHttpResponseHandler can take as its callback to split out code, message and the
 * whole answer. Every call except the two PIN calls sends the member's no_enc as its first field,
 * so those calls act for whichever member is stored when they are made. Each argument becomes one
 * form pair named by its @Field.
 */
package com.solvira.mytrot_youjin.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's calls. Each answers {"code", "message", "data"}.
 */
public interface APIInterface {

    @FormUrlEncoded
    @POST("member/send_auth_pin")
    Call<JsonObject> member_send_auth_pin(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("member/verify_auth_pin")
    Call<JsonObject> member_verify_auth_pin(@Field("phone") String phone, @Field("pin") String pin, @Field("app") String app);

    @FormUrlEncoded
    @POST("member/choice")
    Call<JsonObject> member_choice(@Field("no_enc") String no_enc, @Field("phone") String phone, @Field("app") String app,
                                   @Field("version") String version, @Field("push_key") String push_key);

    /**
     * count and page are sent as ints and sort and keyword as text, with no checks made on this
     * side.
     */
    @FormUrlEncoded
    @POST("artist/vote_listing")
    Call<JsonObject> artist_vote_listing(@Field("no_enc") String no_enc, @Field("count") int count, @Field("page") int page,
                                         @Field("sort") String sort, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("member/get_by_no")
    Call<JsonObject> member_get_by_no(@Field("no_enc") String no_enc);

    /**
     * point is a long, so a donation above the int range still goes out as its full decimal
     * digits.
     */
    @FormUrlEncoded
    @POST("donate/donate")
    Call<JsonObject> donate_donate(@Field("no_enc") String no_enc, @Field("artist_no") int artist_no, @Field("point") long point);

    @FormUrlEncoded
    @POST("board/ins")
    Call<JsonObject> board_ins(@Field("no_enc") String no_enc, @Field("artist_no") int artist_no, @Field("nick") String nick,
                               @Field("contents") String contents);

    @FormUrlEncoded
    @POST("member/set_nick")
    Call<JsonObject> member_set_nick(@Field("no_enc") String no_enc, @Field("nick") String nick);

    @FormUrlEncoded
    @POST("member/put_rcmd_code")
    Call<JsonObject> member_put_rcmd_code(@Field("no_enc") String no_enc, @Field("code") String code);
}
