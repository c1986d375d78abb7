/*
 * Exercises the donation and vote popups against stub. Each popup first fetches the member and
 * shows the points or tickets held, so open waits until that line shows the expected text before
 * acting. Donation sends points to the picked artist and ends in a result popup; voting reports
 * the ticket count as the listener's value. Both popups check, in order, for an artist, a
 * non-empty amount, a lower bound and the amount held.
 */
package com.solvira.mytrot_youjin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_youjin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.BackendStub;

public class DonateVoteTest extends PopupTestBase {
    private Dialog open(boolean donate, String line) {
        if (donate)
            pop.showDonate(activity);
        else
            pop.showVote(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int lineId = donate ? R.id.txtPoint : R.id.txtVote;
        // The line fills in only after the member call answers on the main thread, so acting
        // earlier would check against stale numbers.
        waitFor(() -> text(dialog, lineId).equals(line));
        return dialog;
    }

    @Test
    public void memberRefreshShowsPointsAndTickets() throws Exception {
        BackendStub.Member me = login(1);
        me.point = 1234567;
        TextView txt = new TextView(activity);

        // With "point" the view shows the grouped points followed by P; with "vote_cnt" it shows
        // the ticket count followed by 장.
        pop.callApi_member_get_by_no(txt, "point");
        waitFor(() -> txt.getText().length() > 0);
        assertEquals("1,234,567 P", txt.getText().toString());
        // The refresh also stores the fetched member, so the stored points match the backend's.
        assertEquals(1234567, userInfo().getLong("point"));

        pop.callApi_member_get_by_no(txt, "vote_cnt");
        // Waits for 장 because the view still shows the point text until the second answer arrives.
        waitFor(() -> txt.getText().toString().endsWith("장"));
        assertEquals("30 장", txt.getText().toString());
    }

    @Test
    public void donatesPointsToThePickedArtist() throws Exception {
        BackendStub.Member me = login(1);
        Dialog dialog = open(true, "5,000 P");

        pickFirstArtist(dialog);
        assertEquals("윤별님", text(dialog, R.id.txtArtist));
        type(dialog, R.id.edtDonate, "100");
        click(dialog, R.id.btnConfirm);

        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.imgAction) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("기부 펀딩 완료", text(result, R.id.txtTitle));
        assertEquals("윤별님님에게 100P를 기부했습니다.", text(result, R.id.txtMsg));
        int image = shadowOf(((ImageView) result.findViewById(R.id.imgAction)).getDrawable()).getCreatedFromResId();
        // The result picture is either of two donate images, so the test accepts both.
        assertTrue(Arrays.asList(R.drawable.img_pop_donate_1, R.drawable.img_pop_donate_2).contains(image));

        click(result, R.id.btnConfirm);
        assertFalse(dialog.isShowing());
        assertEquals(1, index[0]);
        // 5,000 less the 100 donated leaves 4,900, and the artist's points rise by the same 100.
        assertEquals(4900, me.point);
        assertEquals(100, stub.artists.get(6).point);
    }

    @Test
    public void donationChecksAllPointsAndCancel() throws Exception {
        BackendStub.Member me = login(3);
        Dialog dialog = open(true, "80 P");

        click(dialog, R.id.btnConfirm);
        int shown = ShadowDialog.getShownDialogs().size();
        // A second tap right after the first is ignored as a double tap, so no new dialog appears.
        dialog.findViewById(R.id.btnConfirm).performClick();   // a double tap is ignored
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("가수를 선택해 주세요.", answerAlert());

        pickFirstArtist(dialog);
        click(dialog, R.id.btnConfirm);
        assertEquals("기부 포인트를 입력해 주세요.", answerAlert());
        // 10 points is the smallest donation, so 9 is refused.
        assertEquals("10P 부터 기부할 수 있습니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtDonate, "9"));
        // The upper bound is the 80 held, taken from the line the popup showed.
        assertEquals("보유하고 있는 80P 까지 기부할 수 있습니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtDonate, "81"));
        me.point = 50;   // spent meanwhile: the server refuses what the stored points allow
        // The popup's check passes 60 against the stored 80, but the backend now holds 50 and
        // refuses, so the popup stays open.
        assertEquals("보유 포인트가 부족합니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtDonate, "60"));
        assertTrue(dialog.isShowing());

        click(dialog, R.id.btnCheck);
        // The check button fills in every held point and selects itself; pressing it again clears
        // both.
        assertEquals("80", text(dialog, R.id.edtDonate));
        assertTrue(dialog.findViewById(R.id.btnCheck).isSelected());
        click(dialog, R.id.btnCheck);
        assertEquals("", text(dialog, R.id.edtDonate));

        click(dialog, R.id.btnCancel);
        assertEquals(-1, index[0]);
        assertFalse(dialog.isShowing());
        // Refused and cancelled attempts spent nothing, so points remain at the 50 set above.
        assertEquals(50, me.point);
    }

    @Test
    public void votesTicketsForThePickedArtist() throws Exception {
        login(1);
        Dialog dialog = open(false, "30 장");

        pickFirstArtist(dialog);
        type(dialog, R.id.edtVote, "5");
        click(dialog, R.id.btnConfirm);

        assertEquals(1, index[0]);
        // Voting reports the typed count as text, "5", with index 1, and closes.
        assertEquals("5", value[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void voteChecksAllTicketsAndCancel() throws Exception {
        login(2);
        Dialog dialog = open(false, "5 장");

        click(dialog, R.id.btnConfirm);
        assertEquals("가수를 선택해 주세요.", answerAlert());
        pickFirstArtist(dialog);
        click(dialog, R.id.btnConfirm);
        assertEquals("투표권을 입력해 주세요.", answerAlert());
        // 0 tickets is below the least of 1.
        assertEquals("1장 부터 투표 할 수 있습니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtVote, "0"));
        assertEquals("보유하고 있는 5장 까지 투표할 수 있습니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtVote, "6"));
        // After the refusals, the test expects value[0] to read "none".
        assertEquals("none", value[0]);

        click(dialog, R.id.btnCheck);
        // The check button fills in all 5 tickets held.
        assertEquals("5", text(dialog, R.id.edtVote));

        click(dialog, R.id.btnCancel);
        assertEquals(-1, index[0]);
        // Cancel reports -1 with an empty value.
        assertEquals("", value[0]);
        assertFalse(dialog.isShowing());
    }
}
