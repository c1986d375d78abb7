/*
 * Builds full-screen dialogs on the Context that the latest show method stored in mContext, and
 * reports results through the inherited _closeListener, _stringListener and _jsonListener fields.
 * The donation, vote and board dialogs open the shared artist picker from their artist text
 * through AlertPop$5. A pick sets _artist_no and _txtArtist, which the helper listener classes
 * then check. Stored user info in SPUtil links the server refresh in callApi_member_get_by_no with
 * the point and vote checks in those classes. The artist list is cached in preferences for each
 * hour.
 */
package com.solvira.mytrot_youjin.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvira.mytrot_youjin.R;
import com.solvira.mytrot_youjin.network.APIClient;
import com.solvira.mytrot_youjin.network.APIInterface;
import com.solvira.mytrot_youjin.network.CustomJsonHttpResponseHandler;
import com.solvira.mytrot_youjin.view.GMultiListView;
import com.solvira.mytrot_youjin.view.SquareImageView;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Popup dialogs for picking an artist, verifying a phone number and showing a notice. The picked
 * artist's number is kept in _artist_no, and its name is written to _txtArtist when that view is
 * set. The donation, vote and cheer post dialogs pick their artist through it; the nickname and
 * recommender code dialogs change the member.
 */
public class AlertPop extends Alert{

    /**
     * Each show method stores its context here first. The helper listener classes and every
     * callback use it, so a later show call on the same instance redirects them.
     */
    public Context mContext = null;
    /**
     * -1 means no artist is picked. Within this class only the picker's click handlers set it, and
     * no show method resets it, so a reused instance keeps the previous pick.
     */
    public int _artist_no = -1;

    /**
     * Set by showDonate, showVote and showBoard; the picker writes the chosen name here only while
     * this is non-null.
     */
    public TextView _txtArtist = null;
    public TextView _txtTip03 = null;
    /**
     * The board dialog's terms checkbox: AlertPop$3 and AlertPop$4 set its selection from the
     * terms popup, and AlertPop$6 requires it to be selected.
     */
    public ImageButton _btnCheck = null;

    /**
     * The picker's list. callApi_artist_vote_listing fills it, so that method needs showVoteArtist
     * to have run first on this instance.
     */
    public GMultiListView _multiList = null;

    /**
     * Set back to null whenever the picker closes through a pick, its close button or an empty
     * failed load, so the null checks keep those paths from dismissing it twice.
     */
    public Dialog _dialogVoteArtist = null;
    public Dialog _dialogAuthPhone = null;

    /**
     * The verification code field of the phone dialog; it is cleared after a failed verification
     * so that a new code can be typed.
     */
    public EditText _edtPhoneAuth = null;
    
    /**
     * Default picker: no close button and not cancelable, the layout title kept, and the favorite
     * header shown.
     */
    public void showVoteArtist(Context context)
    {
        showVoteArtist(context, false, "", true);
    }

    /**
     * btnExit shows the close button and makes the dialog cancelable, a non-empty VoteTitle
     * replaces the title, and getInfo adds the favorite header row to the list.
     */
    public void showVoteArtist(Context context, boolean btnExit, String VoteTitle, boolean getInfo)
    {

        mContext = context;
        // Theme_Translucent_NoTitleBar gives a full-screen window with no title bar and a
        // see-through background, so the layout draws its own frame.
        _dialogVoteArtist = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        _dialogVoteArtist.setContentView(R.layout.alert_vote_artist);

        ImageButton btnClose = _dialogVoteArtist.findViewById(R.id.btnClose);
        btnClose.setVisibility(btnExit ? View.VISIBLE : View.GONE);
        TextView txtTopTitle = _dialogVoteArtist.findViewById(R.id.txtTopTitle);

        _multiList = _dialogVoteArtist.findViewById(R.id.multiList);
        
        // The header is built here, and its toggle is wired below, even when getInfo leaves it out
        // of the list.
        View vHeader = MediaSessionCompat.inflate( mContext, R.layout.header_artist_popup, null);
        Button btnCheckFavorite = vHeader.findViewById(R.id.btnCheckFavorite);
        // Reads the favorite flag with the same file and key names that the toggle below writes
        // through SPUtil; the flag sets the order of the first listing.
        boolean bChecked = mContext.getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE).getBoolean("SPU_K_CHECKED_FAVORITE_POPUP_ARTIST", false);
        btnCheckFavorite.setSelected(bChecked);

        if(!FormatUtil.isNullorEmpty(VoteTitle))
            txtTopTitle.setText(VoteTitle);


        if(getInfo) {
            _multiList.addHeaderView(vHeader);
        }

        // Three artists per row: each adapter item is a list of up to three artist objects, cast
        // just below.
        _multiList.setRowItemCounts(3);
        _multiList.mResourceID = R.layout.row_vote_artist;
        _multiList.mMv = new GMultiListView.IMakeView() {
            @Override
            public View makeView(GMultiListView.GListAdapter adapter, int position, View rowView, ViewGroup parent) {
                ArrayList<JSONObject> artistArray = (ArrayList<JSONObject>) adapter.getItem(position);

                // i advances only when a slot is filled, and slots past the row's size stay null;
                // a last row holding two artists leaves artist03 null.
                int i = 0;

                SquareImageView img01 = rowView.findViewById(R.id.img01);
                SquareImageView img02 = rowView.findViewById(R.id.img02);
                SquareImageView img03 = rowView.findViewById(R.id.img03);

                TextView txtName01 = rowView.findViewById(R.id.txtName01);
                TextView txtName02 = rowView.findViewById(R.id.txtName02);
                TextView txtName03 = rowView.findViewById(R.id.txtName03);

                JSONObject artist01 = artistArray.size() > 0 ? artistArray.get(i++) : null;
                JSONObject artist02 = artistArray.size() > 1 ? artistArray.get(i++) : null;
                JSONObject artist03 = artistArray.size() > 2 ? artistArray.get(i++) : null;

                String url = MediaSessionCompat.getStringUrl(artist01, "pic");
                txtName01.setText(MediaSessionCompat.getString(artist01, "name"));

                txtName01.setOnClickListener( new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        // Each of the six pick handlers works the same way. It stores the artist's
                        // "no", shows its name in _txtArtist, closes the picker and clears its
                        // field, and then passes the artist object to _jsonListener with index -1.
                        _artist_no = MediaSessionCompat.getInteger( artist01, "no");
                        if(_txtArtist != null) {
                            String artistName = MediaSessionCompat.getString(artist01, "name");
                            _txtArtist.setText(artistName);
                        }

                        if(_dialogVoteArtist != null){
                            _dialogVoteArtist.dismiss();
                            _dialogVoteArtist = null;
                        }

                        if(_jsonListener != null)
                            _jsonListener.onClick(null, -1, artist01);
                    }
                });

                // INVISIBLE rather than GONE keeps the empty slot's space, so the row's columns
                // stay aligned. An image hidden this way gets no click listener, leaving the name
                // as the only way to pick.
                if(FormatUtil.isNullorEmpty(url)) {
                    img01.setVisibility(View.INVISIBLE);
                }else {
                    // The rounding drawable together with setClipToOutline clips the photo to that
                    // background's outline.
                    img01.setBackground(mContext.getDrawable(R.drawable._s_background_rounding));
                    img01.setClipToOutline(true);
                    // Picasso loads the photo in the background and shows img_noimg until it
                    // arrives; fit() scales the image to the view's measured size.
                    Picasso.with(mContext).load(url).
                            placeholder(R.drawable.img_noimg)
                            .fit()
                            .into(img01);
                    img01.setVisibility(View.VISIBLE);

                    img01.setOnClickListener( new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            _artist_no = MediaSessionCompat.getInteger( artist01, "no");
                            if(_txtArtist != null) {
                                String artistName = MediaSessionCompat.getString(artist01, "name");
                                _txtArtist.setText(artistName);
                            }

                            if(_dialogVoteArtist != null){
                                _dialogVoteArtist.dismiss();
                                _dialogVoteArtist = null;
                            }

                            if(_jsonListener != null)
                                _jsonListener.onClick(null, -1, artist01);
                        }
                    });
                }


                // The second and third slots repeat the first slot's steps with artist02 and
                // artist03.
                url = MediaSessionCompat.getStringUrl(artist02, "pic");
                txtName02.setText(MediaSessionCompat.getString(artist02, "name"));

                txtName02.setOnClickListener( new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        _artist_no = MediaSessionCompat.getInteger( artist02, "no");
                        if(_txtArtist != null) {
                            String artistName = MediaSessionCompat.getString(artist02, "name");
                            _txtArtist.setText(artistName);
                        }

                        if(_dialogVoteArtist != null){
                            _dialogVoteArtist.dismiss();
                            _dialogVoteArtist = null;
                        }

                        if(_jsonListener != null)
                            _jsonListener.onClick(null, -1, artist02);
                    }
                });

                if(FormatUtil.isNullorEmpty(url)) {
                    img02.setVisibility(View.INVISIBLE);
                }else {
                    img02.setBackground(mContext.getDrawable(R.drawable._s_background_rounding));
                    img02.setClipToOutline(true);
                    Picasso.with(mContext).load(url).
                            placeholder(R.drawable.img_noimg)
                            .fit()
                            .into(img02);
                    img02.setVisibility(View.VISIBLE);

                    img02.setOnClickListener( new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            _artist_no = MediaSessionCompat.getInteger( artist02, "no");
                            if(_txtArtist != null) {
                                String artistName = MediaSessionCompat.getString(artist02, "name");
                                _txtArtist.setText(artistName);
                            }

                            if(_dialogVoteArtist != null){
                                _dialogVoteArtist.dismiss();
                                _dialogVoteArtist = null;
                            }

                            if(_jsonListener != null)
                                _jsonListener.onClick(null, -1, artist02);
                        }
                    });
                }


                url = MediaSessionCompat.getStringUrl(artist03, "pic");
                txtName03.setText(MediaSessionCompat.getString(artist03, "name"));

                txtName03.setOnClickListener( new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        _artist_no = MediaSessionCompat.getInteger( artist03, "no");
                        if(_txtArtist != null) {
                            String artistName = MediaSessionCompat.getString(artist03, "name");
                            _txtArtist.setText(artistName);
                        }

                        if(_dialogVoteArtist != null){
                            _dialogVoteArtist.dismiss();
                            _dialogVoteArtist = null;
                        }

                        if(_jsonListener != null)
                            _jsonListener.onClick(null, -1, artist03);
                    }
                });

                if(FormatUtil.isNullorEmpty(url)) {
                    img03.setVisibility(View.INVISIBLE);
                }else {
                    img03.setBackground(mContext.getDrawable(R.drawable._s_background_rounding));
                    img03.setClipToOutline(true);
                    Picasso.with(mContext).load(url).
                            placeholder(R.drawable.img_noimg)
                            .fit()
                            .into(img03);
                    img03.setVisibility(View.VISIBLE);

                    img03.setOnClickListener( new View.OnClickListener(){

                        @Override
                        public void onClick(View view) {
                            _artist_no = MediaSessionCompat.getInteger( artist03, "no");
                            if(_txtArtist != null) {
                                String artistName = MediaSessionCompat.getString(artist03, "name");
                                _txtArtist.setText(artistName);
                            }

                            if(_dialogVoteArtist != null){
                                _dialogVoteArtist.dismiss();
                                _dialogVoteArtist = null;
                            }

                            if(_jsonListener != null)
                                _jsonListener.onClick(null, -1, artist03);
                        }
                    });
                }


                return rowView; }
        };

        // Starts the first listing with the saved flag. The row maker above is already set, so
        // rows can be built as soon as items arrive.
        callApi_artist_vote_listing(bChecked);

        btnCheckFavorite.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // The new state is saved before the favorite check, so it persists even when the
                // alert below stops the relisting.
                btnCheckFavorite.setSelected(!btnCheckFavorite.isSelected());

                boolean bSelected = btnCheckFavorite.isSelected();
                SPUtil.getInstance().writeBoolean(mContext, "spu.pn.sys", "SPU_K_CHECKED_FAVORITE_POPUP_ARTIST", bSelected);

                JSONObject userInfo =  SPUtil.getInstance().getUserInfo(mContext);

                int favoriteArtist = MediaSessionCompat.getInteger(userInfo, "artist_no");
                // Without a favorite artist in stored user info, the toggle changes only its own
                // look and the saved flag, and the list keeps its order.
                if(favoriteArtist < 1) {
                    Alert alert = new Alert();
                    alert.showAlert(mContext, "더보기 화면에서 최애 가수를 설정해주세요.");
                    return;
                }

                // Relists in the new order; within the same hour the list comes from the cache
                // without a request.
                callApi_artist_vote_listing(bSelected);
            }
        });

        btnClose.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Closing without a pick passes a null artist to _jsonListener, unlike a pick,
                // which passes the artist object.
                if(_dialogVoteArtist != null){
                    _dialogVoteArtist.dismiss();
                    _dialogVoteArtist = null;
                }

                if(_jsonListener != null)
                    _jsonListener.onClick(null, -1, null);
            }
        });

        // Back and outside taps close the picker only when the close button is shown, and they do
        // not run the close button's handler or reach _jsonListener.
        _dialogVoteArtist.setCancelable(btnExit);
        _dialogVoteArtist.show();

    }

    /**
     * Fills the picker list from the cache when it is fresh and otherwise from the server;
     * bOnlyFavorite goes to reOrderArtist in both cases.
     */
    public final void callApi_artist_vote_listing(boolean bOnlyFavorite) {

        // With no saved date, the empty default never equals the key built below, so the first
        // call always fetches.
        String date = SPUtil.getInstance().readString(mContext, "spu.pn.sys", "SPU_K_ARTIST_LIST_DATE", "");

        // "00" pads to two digits, so 7 becomes "07" and every key has the same length.
        DecimalFormat dateformatter = new DecimalFormat("00");

        Calendar cal = Calendar.getInstance();

        String sYear = Integer.toString(cal.get(Calendar.YEAR));
        // Calendar months start at 0, so March is 2 and becomes "03" after the +1.
        String sMonth = dateformatter.format((cal.get(Calendar.MONTH) + 1));
        String sDay = dateformatter.format(cal.get(Calendar.DATE));
        // Calendar.HOUR_OF_DAY is the 24-hour field (0–23), so 02:10 and 14:10 get different keys.
        String sHour = dateformatter.format(cal.get(Calendar.HOUR_OF_DAY));

        // the cached artist list is reused while it was saved within the same hour
        final String cur_date = sYear + "-" + sMonth + "-" + sDay + " " + sHour;

        JSONArray jsonArray = null;

        // Any read failure is swallowed and leaves jsonArray null, which forces a server request.
        try {
            jsonArray = SPUtil.getInstance().readJSONArray(mContext, "spu.pn.sys", "SPU_K_ARTIST_LIST_V2");
        } catch (Exception e) {
        }

        // The cache is used only when its saved key equals this hour's key and it holds at least
        // one artist; an empty cached list is fetched again.
        if(date.equals(cur_date) && jsonArray != null && jsonArray.length() >= 1) {
            jsonArray = reOrderArtist(bOnlyFavorite, jsonArray);

            // Clearing before adding keeps a relisting from the favorite toggle from appending a
            // second copy of the rows.
            _multiList.removeAll();
            _multiList.addItems(jsonArray);
        }else{
            Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).artist_vote_listing(SPUtil.getInstance().getUserNoEnc(mContext), 99999, -1, "sort", "");
            CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(mContext, c.toString()) {

                // On network failure the list keeps whatever it showed before. With nothing shown,
                // the picker closes as its close button does, so the user is not left stuck.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if(_multiList.getCount() == _multiList.getHeaderViewsCount() && _dialogVoteArtist != null){
                        _dialogVoteArtist.dismiss();
                        _dialogVoteArtist = null;

                        if(_jsonListener != null)
                            _jsonListener.onClick(null, -1, null);
                    }
                }

                @Override
                public void onResponse(int code, String message, JSONObject response) {
                    // Any exception is swallowed. Because the list is cleared first, a failure
                    // after this point leaves it empty.
                    try {
                        _multiList.removeAll();

                        JSONObject data = MediaSessionCompat.getJSONObject(response, "data");

                        JSONArray jsonArray = MediaSessionCompat.getJSONArray(data, "list_data");
                        // The server's order is cached with this hour's key before reordering, so
                        // each later display can reorder the same cached copy for either flag
                        // value.
                        SPUtil.getInstance().writeString(mContext, "spu.pn.sys",  "SPU_K_ARTIST_LIST_DATE", cur_date);
                        SPUtil.getInstance().writeJSONArray(mContext, "spu.pn.sys",  "SPU_K_ARTIST_LIST_V2", jsonArray);

                        JSONArray jsonArrayToDisplay = reOrderArtist(bOnlyFavorite, jsonArray);

                        _multiList.removeAll();
                        _multiList.addItems(jsonArrayToDisplay);
                    }catch (Exception e) {

                    }
                }
            };
            c.enqueue(handler);
        }
    }

    /**
     * Refreshes the member's info from the server, stores it through SPUtil, and shows either the
     * points or the vote count in txtP, as callType chooses.
     */
    public final void callApi_member_get_by_no(final TextView txtP, final String callType)
    {

        Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).member_get_by_no(
                SPUtil.getInstance().getUserNoEnc(mContext));
        CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(mContext, c.toString()) {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }

            @Override
            public void onResponse(int code, String message, JSONObject response) {
                // data is read before the code check, but it is used only when code is 0.
                JSONObject data = MediaSessionCompat.getJSONObject(response, "data");

                if(code != 0)
                    return;

                try {
                    // Because the info is stored first, the check buttons and confirm handlers of
                    // the donation and vote dialogs read these fresh values once this response has
                    // arrived.
                    SPUtil.getInstance().setUserInfo(mContext, data);

                    // A callType other than "point" or "vote_cnt" only stores the info and leaves
                    // txtP unchanged.
                    if(callType.equals("point"))
                    {
                        double curPoint = MediaSessionCompat.getDouble(data, "point");
                        txtP.setText(FormatUtil.toPriceFormat(curPoint) + " P");
                    }
                    else if(callType.equals("vote_cnt"))
                    {
                        // vote_cnt is read as a double here for formatting, while AlertPop$24 and
                        // AlertPop$25 read it as an integer.
                        double curVoteCnt = MediaSessionCompat.getDouble(data, "vote_cnt");
                        txtP.setText(FormatUtil.toPriceFormat(curVoteCnt) + " 장");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        c.enqueue(handler);
    }

    /**
     * Returns the list with the favorite artist's entry moved to the front when bOnlyFavorite is
     * set and stored user info names a favorite above 0; otherwise it returns the same array
     * unchanged. The other entries keep their order: with artists numbered 3, 7 and 9 and favorite
     * 7, the result is 7, 3, 9.
     */
    public final JSONArray reOrderArtist(boolean bOnlyFavorite, JSONArray jsonArray) {

        JSONObject userInfo =  SPUtil.getInstance().getUserInfo(mContext);
        int favoriteArtist = MediaSessionCompat.getInteger(userInfo, "artist_no");

        // move the favorite artist to the front of the list
        if(bOnlyFavorite && favoriteArtist > 0) {
            ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oneItem = MediaSessionCompat.getJSONObject(jsonArray, i);
                int no = MediaSessionCompat.getInteger(oneItem, "no");

                // Each item is appended, and the favorite is then taken off the end and put at
                // index 0. The list holds i+1 items here, so index i is the item just appended: in
                // the example, at i = 1 the list is [3, 7], and the move gives [7, 3].
                arrayList.add(oneItem);
                if (favoriteArtist == no) {
                    arrayList.remove(i);
                    arrayList.add(0, oneItem);
                }
            }

            // A new array is built instead of editing the input; a failed put prints its trace and
            // skips only that entry.
            jsonArray = new JSONArray();
            for (int i = 0; i < arrayList.size(); i++) {
                try {
                    jsonArray.put(i, arrayList.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonArray;
    }

    /**
     * Phone change dialog. One button requests a PIN for the typed number, and another verifies
     * the PIN and then registers the number with member_choice. Both success and cancel report -1
     * to _closeListener and dismiss the dialog.
     */
    public void showAuthPhone(Context context)
    {
        mContext = context;
        _dialogAuthPhone = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        _dialogAuthPhone.setContentView(R.layout.alert_auth_phone);

        final EditText edtPhone = _dialogAuthPhone.findViewById(R.id.edtPhone);
        _edtPhoneAuth = _dialogAuthPhone.findViewById(R.id.edtPhoneAuth);
        Button btnAuth = _dialogAuthPhone.findViewById(R.id.btnAuth);
        Button btnAuthNumber = _dialogAuthPhone.findViewById(R.id.btnAuthNumber);
        Button btnCancel = _dialogAuthPhone.findViewById(R.id.btnCancel);

        btnAuth.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                JSONObject userInfo = SPUtil.getInstance().getUserInfo(mContext);
                // The stored phone is read at each click, so the same-number check uses the
                // current user info.
                String curPhone = MediaSessionCompat.getString(userInfo, "phone");

                String strPhone = edtPhone.getText().toString();

                if(FormatUtil.isNullorEmpty(strPhone))
                {
                    Alert alert = new Alert();
                    alert.showAlert(mContext, "핸드폰 번호를 입력해주세요.");
                    return;
                }

                // Only a minimum of 11 characters is checked, so a 10-character entry is refused.
                if(strPhone.length() < 11)
                {
                    Alert alert = new Alert();
                    alert.showAlert(mContext, "핸드폰 번호가 유효하지 않습니다.");
                    return;
                }

                if(strPhone.equals(curPhone))
                {
                    Alert alert = new Alert();
                    alert.showAlert(mContext, "현재 등록된 번호와 동일합니다.");
                    return;
                }

                // A progress dialog covers the PIN request and is dismissed in both callbacks.
                final Dialog dialog = MediaSessionCompat.show(mContext, null);
                Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).member_send_auth_pin(strPhone);

                CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(mContext, c.toString()) {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        MediaSessionCompat.dismiss(dialog);
                    }

                    @Override
                    public void onResponse(int code, String message, JSONObject response) {
                        MediaSessionCompat.dismiss(dialog);

                        // Any non-empty message is shown whatever the code. Nothing else changes,
                        // and the user then types the PIN into _edtPhoneAuth.
                        if(!FormatUtil.isNullorEmpty(message))
                        {
                            Alert alert = new Alert();
                            alert.showAlert(mContext, message);
                        }
                    }
                };
                c.enqueue(handler);
            }
        });

        btnAuthNumber.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The phone is read again at this click, so the number verified is whatever the
                // phone field holds now, even if it changed after the PIN request.
                final String phone = edtPhone.getText().toString();
                String authNum = _edtPhoneAuth.getText().toString();

                if(FormatUtil.isNullorEmpty(authNum))
                {
                    Alert alert = new Alert();
                    alert.showAlert(mContext, "인증 번호를 입력해주세요.");
                    return;
                }

                // The PIN must be at least 6 characters long; a longer PIN is sent as typed.
                if(authNum.length() < 6)
                {
                    Alert alert = new Alert();
                    alert.showAlert(mContext, "인증 번호가 유효하지 않습니다.");
                    return;
                }

                final Dialog dialog = MediaSessionCompat.show(mContext, null);
                Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).member_verify_auth_pin(phone, authNum, "MYTROT_YOUJIN");

                CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(mContext, c.toString()) {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        MediaSessionCompat.dismiss(dialog);
                    }

                    @Override
                    public void onResponse(int code, String message, JSONObject response) {
                        MediaSessionCompat.dismiss(dialog);

                        // A failing code with a message shows the message and clears the PIN
                        // field; a failing code with an empty message falls through and does
                        // nothing.
                        if(code != 0 && !FormatUtil.isNullorEmpty(message))
                        {
                            Alert alert = new Alert();
                            alert.showAlert(mContext, message);

                            _edtPhoneAuth.setText("");
                            return;
                        }
                        else {
                            if(code == 0)
                            {
                                JSONObject data = MediaSessionCompat.getJSONObject(response, "data");

                                // A successful verification with no data goes straight to
                                // member_choice with the current stored user.
                                if(data == null)
                                {
                                    final Dialog dialog = MediaSessionCompat.show(mContext, null);
                                    Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).member_choice(
                                            SPUtil.getInstance().getUserNoEnc(mContext),
                                            phone,
                                            "MYTROT_YOUJIN",
                                            CommonUtil.getCurrentVersion(mContext),
                                            SPUtil.getInstance().getRegistPushKey(mContext));

                                    CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(mContext, c.toString()) {
                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable t) {
                                            MediaSessionCompat.dismiss(dialog);
                                        }

                                        @Override
                                        public void onResponse(int code, String message, JSONObject response) {
                                            MediaSessionCompat.dismiss(dialog);

                                            // When member_choice fails, the phone dialog stays
                                            // open, and the message is shown only when it is not
                                            // empty.
                                            if(code != 0)
                                            {
                                                Alert alert = new Alert();
                                                if(!FormatUtil.isNullorEmpty(message))
                                                    alert.showAlert(mContext, message);
                                                return;
                                            }

                                            // Success reports -1, the same index the cancel button
                                            // reports, and then dismisses the phone dialog.
                                            if(_closeListener != null)
                                                _closeListener.onClose(_dialogAuthPhone, -1);

                                            _dialogAuthPhone.dismiss();
                                        }
                                    };
                                    c.enqueue(handler);
                                }else {
                                    // When data is present, old_member_info replaces the stored
                                    // user info before the member_choice call is built from
                                    // SPUtil.
                                    JSONObject oldMemberInfo = MediaSessionCompat.getJSONObject(data, "old_member_info");
                                    SPUtil.getInstance().setUserInfo(mContext, oldMemberInfo);
                                    final Dialog dialog = MediaSessionCompat.show(mContext, null);
                                    Call<JsonObject> c = APIClient.getClient().create(APIInterface.class).member_choice(
                                            SPUtil.getInstance().getUserNoEnc(mContext),
                                            phone,
                                            "MYTROT_YOUJIN",
                                            CommonUtil.getCurrentVersion(mContext),
                                            SPUtil.getInstance().getRegistPushKey(mContext));

                                    CustomJsonHttpResponseHandler handler = new CustomJsonHttpResponseHandler(mContext, c.toString()) {
                                        @Override
                                        public void onFailure(Call<JsonObject> call, Throwable t) {
                                            MediaSessionCompat.dismiss(dialog);
                                        }

                                        @Override
                                        public void onResponse(int code, String message, JSONObject response) {
                                            MediaSessionCompat.dismiss(dialog);

                                            if(code != 0)
                                            {
                                                Alert alert = new Alert();
                                                if(!FormatUtil.isNullorEmpty(message))
                                                    alert.showAlert(mContext, message);
                                                return;
                                            }

                                            if(_closeListener != null)
                                                _closeListener.onClose(_dialogAuthPhone, -1);

                                            _dialogAuthPhone.dismiss();
                                        }
                                    };
                                    c.enqueue(handler);
                                }


                            }
                        }


                    }
                };
                c.enqueue(handler);
            }
        });

        btnCancel.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(_closeListener != null)
                    _closeListener.onClose(_dialogAuthPhone, -1);

                _dialogAuthPhone.dismiss();
            }
        });

        // Not cancelable: only the cancel button or a completed member_choice closes the phone
        // dialog.
        _dialogAuthPhone.setCancelable(false);
        _dialogAuthPhone.show();
    }

    /**
     * Shows a notice that only its confirm button can close; the button reports 1 to
     * _closeListener before dismissing.
     */
    public void showYoutudePolicy(Context context)
    {
        mContext = context;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_youtube_msg);

        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(_closeListener != null)
                    _closeListener.onClose(dialog, 1);

                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Donates points to the artist picked through the picker. The points line shows the member's
     * points, refreshed from the server.
     */
    public void showDonate(Context context)
    {
        mContext = context;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_donate);

        _txtArtist = dialog.findViewById(R.id.txtArtist);
        TextView txtPoint = dialog.findViewById(R.id.txtPoint);
        EditText edtDonate = dialog.findViewById(R.id.edtDonate);
        Button btnCheck = dialog.findViewById(R.id.btnCheck);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // _txtArtist now points at this dialog's artist text, so a pick from the picker opened
        // here writes its name there, while _artist_no keeps any earlier pick made on this
        // instance.
        _txtArtist.setOnClickListener(new AlertPop$5(this));
        btnCheck.setOnClickListener(new AlertPop$21(this, btnCheck, edtDonate));
        btnConfirm.setOnClickListener(new AlertPop$22(this, edtDonate, dialog));
        btnCancel.setOnClickListener(new AlertPop$23(this, dialog));

        // The points line and the stored info are refreshed in the background while the dialog is
        // already showing.
        callApi_member_get_by_no(txtPoint, "point");
        dialog.show();
    }

    /**
     * Votes tickets for the artist picked through the picker. The amount goes to _stringListener.
     */
    public void showVote(Context context)
    {
        mContext = context;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_vote);

        _txtArtist = dialog.findViewById(R.id.txtArtist);
        TextView txtVote = dialog.findViewById(R.id.txtVote);
        EditText edtVote = dialog.findViewById(R.id.edtVote);
        Button btnCheck = dialog.findViewById(R.id.btnCheck);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // The picker is wired the same way as in the donation dialog; the amount then goes to
        // _stringListener through AlertPop$25.
        _txtArtist.setOnClickListener(new AlertPop$5(this));
        btnCheck.setOnClickListener(new AlertPop$24(this, btnCheck, edtVote));
        btnConfirm.setOnClickListener(new AlertPop$25(this, edtVote, dialog));
        btnCancel.setOnClickListener(new AlertPop$26(this, dialog));

        // Refreshes vote_cnt both for the line shown here and for the checks in AlertPop$24 and
        // AlertPop$25.
        callApi_member_get_by_no(txtVote, "vote_cnt");
        dialog.show();
    }

    /**
     * Changes the nickname. The field refuses symbols, more than 10 characters and emoji.
     */
    public void showNick(Context context)
    {
        mContext = context;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_nick);

        EditText edtNick = dialog.findViewById(R.id.edtNick);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // The watcher restores the previous text after a symbol or an 11th character, and the
        // filter drops inserted emoji before they reach the text.
        edtNick.addTextChangedListener(new NicknameTextWatcher(edtNick));
        edtNick.setFilters(new InputFilter[]{filterEmoji});
        btnConfirm.setOnClickListener(new AlertPop$27(this, edtNick, dialog));
        btnCancel.setOnClickListener(new AlertPop$28(this, dialog));

        dialog.show();
    }

    /**
     * Registers another member's recommender code.
     */
    public void showRecommender(Context context)
    {
        mContext = context;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_recommender);

        EditText edtCode = dialog.findViewById(R.id.edtCode);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // The only length check is the minimum on confirm in AlertPop$29; this field gets no
        // filter here.
        btnConfirm.setOnClickListener(new AlertPop$29(this, edtCode, dialog));
        btnCancel.setOnClickListener(new AlertPop$30(this, dialog));

        dialog.show();
    }

    /**
     * Posts a cheer message for the artist picked through the picker. The nickname of the last
     * post is filled in.
     */
    public void showBoard(Context context)
    {
        mContext = context;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.alert_board);

        _txtArtist = dialog.findViewById(R.id.txtArtist);
        EditText edtNick = dialog.findViewById(R.id.edtNick);
        EditText edtContents = dialog.findViewById(R.id.edtContents);
        // _btnCheck is this dialog's terms checkbox, and AlertPop$6 refuses to post until it is
        // selected.
        _btnCheck = dialog.findViewById(R.id.btnCheck);
        TextView txtCheck = dialog.findViewById(R.id.txtCheck);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // Prefills the nickname that AlertPop$6 saved after the last successful post, or an empty
        // text if none was saved.
        edtNick.setText(SPUtil.getInstance().readString(mContext, "spu.pn.sys", "SPU_K_BOARD_NICK", ""));
        _txtArtist.setOnClickListener(new AlertPop$5(this));
        _btnCheck.setOnClickListener(new AlertPop$3(this));
        // The checkbox and its label open the same terms popup.
        txtCheck.setOnClickListener(new AlertPop$4(this));
        btnConfirm.setOnClickListener(new AlertPop$6(this, edtNick, edtContents, dialog));
        // Cancel asks before discarding typed contents, as AlertPop$7 shows.
        btnCancel.setOnClickListener(new AlertPop$7(this, edtContents, dialog));

        dialog.show();
    }

    /**
     * Restores the text from before the last edit whenever the new text holds a disallowed
     * character or runs past 10 characters, and shows an alert saying why.
     */
    public class NicknameTextWatcher implements TextWatcher {
        public String beforeText;
        public EditText et;

        public NicknameTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Captured before every edit, including the nested edit that the setText calls below
            // cause.
            beforeText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
        @Override
        public void afterTextChanged(Editable editable) {

            // Empty text is allowed, so deleting everything never triggers a restore.
            if(editable.length() == 0)
                return;

            // The pattern is anchored at both ends, so every character must belong to the class:
            // Latin letters, digits, Korean syllables and jamo, and the listed extra characters.
            // "abc!" fails because of the "!".
            Pattern patternN = Pattern.compile("^[a-zA-Z0-9가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$");
            Matcher matcherN = patternN.matcher(editable.toString());

            if (!matcherN.find()) {
                // symbols are not allowed: restore the previous text
                et.setText(beforeText);

                // These checks keep the selection index between 0 and the current text length.
                if (et.getText().length() > 0 && beforeText.length() > 0 && et.getText().length() >= beforeText.length()-1) {
                    et.setSelection(beforeText.length() -1);
                }

                new Alert().showAlert(mContext, "기호는 입력할 수 없습니다.");
            }else{
                // 정상 문자열
                if (editable.toString().length() > 10) {
                    try {
                        et.setText(beforeText);
                        et.setSelection(et.getText().toString().length());
                    } catch (Exception e) {
                    }

                    new Alert().showAlert(mContext, "닉네임은 10자 이하로 입력바랍니다.");
                }
            }

        }
    }

    /**
     * Inspects each inserted chunk before it enters the field: returning "" drops the insertion,
     * and returning null keeps it unchanged.
     */
    public InputFilter filterEmoji = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The pattern is compiled on every call; matches() below rejects an insertion only
            // when the whole inserted text is made of characters from this class.
            Pattern ps = Pattern.compile("[\\uD83C-\\uDBFF\\uDC00-\\uDFFF]+");

            // An empty insertion, as when deleting, skips the loop and is kept.
            for (int i = start; i < end; i++) {
                Matcher m = ps.matcher(source);
                if (m.matches()) {

                    if(source.toString().matches(".*-.*"))
                        return null;

                    Alert alert = new Alert();
                    alert.showAlert(mContext, "이모티콘은 입력할 수 없습니다.");
                    // Returning "" drops the entire insertion, and the alert above says why.
                    return "";
                }
            }
            return null;
        }
    };

}
