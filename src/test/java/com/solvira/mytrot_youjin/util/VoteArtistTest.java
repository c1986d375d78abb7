package com.solvira.mytrot_youjin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_youjin.R;
import com.solvira.mytrot_youjin.view.GMultiListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class VoteArtistTest extends PopupTestBase {

    private GMultiListView openPicker(int rows) {
        pop.showVoteArtist(activity, true, "", true);
        GMultiListView list = pop._dialogVoteArtist.findViewById(R.id.multiList);
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() == rows);
        return list;
    }

    private static View row(GMultiListView list, int row) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    private static String name(GMultiListView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    @Test
    public void tapOnAnArtistPicksIt() throws Exception {
        login(2);
        pop._txtArtist = new TextView(activity);
        JSONObject[] picked = {null};
        pop._jsonListener = (dialog, index, artist) -> picked[0] = artist;

        pop.showVoteArtist(activity, true, "응원할 가수", true);
        android.app.Dialog picker = pop._dialogVoteArtist;
        assertEquals("응원할 가수", text(picker, R.id.txtTopTitle));
        GMultiListView list = picker.findViewById(R.id.multiList);
        waitFor(() -> list.getChildCount() > 1);

        // 7 artists in the stand-in's order: rows of 3, 3 and 1
        assertEquals(3, list.getCount() - list.getHeaderViewsCount());
        View first = list.getChildAt(list.getHeaderViewsCount());
        ImageView img = first.findViewById(R.id.img01);
        assertEquals(View.VISIBLE, img.getVisibility());
        assertNotNull(img.getDrawable());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.img02).getVisibility());
        assertEquals("", name(list, 2, R.id.txtName02));
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.img03).getVisibility());

        first.findViewById(R.id.txtName01).performClick();

        assertEquals("윤별님", picked[0].getString("name"));
        assertEquals(7, pop._artist_no);
        assertEquals("윤별님", pop._txtArtist.getText().toString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void closeHandsNoArtist() throws Exception {
        login(2);
        boolean[] told = {false};
        pop._jsonListener = (dialog, index, artist) -> told[0] = artist == null;
        pop.showVoteArtist(activity, true, "", false);
        android.app.Dialog picker = pop._dialogVoteArtist;

        click(picker, R.id.btnClose);

        assertTrue(told[0]);
        assertFalse(picker.isShowing());
        assertEquals(-1, pop._artist_no);
    }

    @Test
    public void pickerThatCannotLoadItsListClosesItself() {
        stub.stop();
        boolean[] told = {false};
        pop._jsonListener = (dialog, index, artist) -> told[0] = artist == null;

        pop.showVoteArtist(activity);   // no close button and no cached list
        android.app.Dialog picker = pop._dialogVoteArtist;

        waitFor(() -> told[0]);
        assertFalse(picker.isShowing());
    }

    @Test
    public void favoriteToggleAndHourCache() throws Exception {
        login(1);   // favorite artist 3
        GMultiListView list = openPicker(3);
        assertEquals("윤별님", name(list, 0, R.id.txtName01));

        click(pop._dialogVoteArtist, R.id.btnCheckFavorite);
        waitFor(() -> name(list, 0, R.id.txtName01).equals("박노을"));
        assertEquals("윤별님", name(list, 0, R.id.txtName02));

        // reopened within the hour: the stored toggle and the cached list, with no call
        stub.stop();
        GMultiListView again = openPicker(3);
        assertEquals("박노을", name(again, 0, R.id.txtName01));
        assertTrue(pop._dialogVoteArtist.findViewById(R.id.btnCheckFavorite).isSelected());
    }

    @Test
    public void cacheKeyIsTheHourOfTheDay() throws Exception {
        login(2);
        JSONArray cached = new JSONArray().put(new JSONObject().put("no", 99).put("name", "캐시가수"));
        SPUtil.getInstance().writeJSONArray(activity, "spu.pn.sys", "SPU_K_ARTIST_LIST_V2", cached);

        // a clock in the afternoon, 14:xx
        TimeZone zone = TimeZone.getDefault();
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(new SimpleTimeZone((14 - utcHour) * 3600000, "afternoon"));
        try {
            SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd HH");
            SPUtil.getInstance().writeString(activity, "spu.pn.sys", "SPU_K_ARTIST_LIST_DATE", key.format(new Date()));
            assertEquals("캐시가수", name(openPicker(1), 0, R.id.txtName01));

            // saved at 02:xx of the same day: another hour, so the list is fetched again
            key = new SimpleDateFormat("yyyy-MM-dd 02");
            SPUtil.getInstance().writeString(activity, "spu.pn.sys", "SPU_K_ARTIST_LIST_DATE", key.format(new Date()));
            assertEquals("윤별님", name(openPicker(3), 0, R.id.txtName01));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void favoriteToggleWithoutFavoriteAsksForOne() throws Exception {
        login(2);   // no favorite
        GMultiListView list = openPicker(3);

        click(pop._dialogVoteArtist, R.id.btnCheckFavorite);

        assertEquals("더보기 화면에서 최애 가수를 설정해주세요.", answerAlert());
        assertTrue(activity.getSharedPreferences("spu.pn.sys", 0).getBoolean("SPU_K_CHECKED_FAVORITE_POPUP_ARTIST", false));
        assertEquals("윤별님", name(list, 0, R.id.txtName01));
    }
}
