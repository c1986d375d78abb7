/*
 * Covers the cheer-message popup: pick an artist, type a nickname and a message, accept the UGC
 * terms and post. The popup checks artist, nickname, message and terms in that order, with one
 * alert each, and posts nothing until all of them pass. Cancel asks first only when text has been
 * typed.
 */
package com.solvira.mytrot_youjin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.solvira.mytrot_youjin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BoardTest extends PopupTestBase {
    private Dialog open() {
        pop.showBoard(activity);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the UGC terms from the given view and answers them. */
    private void terms(Dialog dialog, int from, int answer) {
        click(dialog, from);
        // The click opens the terms popup, so it is the newest dialog and receives the answer.
        click(ShadowDialog.getLatestDialog(), answer);
    }

    @Test
    public void postsACheerMessage() throws Exception {
        login(1);
        Dialog dialog = open();

        pickFirstArtist(dialog);
        type(dialog, R.id.edtNick, "응원단");
        type(dialog, R.id.edtContents, "늘 응원합니다!");
        terms(dialog, R.id.btnCheck, R.id.btnAgree);
        click(dialog, R.id.btnConfirm);

        assertEquals("응원글이 등록되었습니다.", answerAlert());
        assertEquals(1, index[0]);
        assertFalse(dialog.isShowing());
        assertEquals(1, stub.posts.size());
        // The post carries the picked artist's number, 7 for the first listed artist, along with
        // the typed message.
        assertEquals(7, stub.posts.get(0).get("artist_no"));
        assertEquals("늘 응원합니다!", stub.posts.get(0).get("contents"));

        // Reopening the popup fills in the nickname from the last post.
        assertEquals("응원단", text(open(), R.id.edtNick));
    }

    @Test
    public void checksInOrderAndTheTermsToggle() throws Exception {
        login(1);
        Dialog dialog = open();

        // Each confirm below fixes one more missing input, so every alert names the next check in
        // order.
        click(dialog, R.id.btnConfirm);
        assertEquals("가수를 선택해 주세요.", answerAlert());
        pickFirstArtist(dialog);
        click(dialog, R.id.btnConfirm);
        assertEquals("닉네임을 입력해 주세요.", answerAlert());
        assertEquals("응원글 내용을 입력해 주세요.", alertAfter(dialog, R.id.btnConfirm, R.id.edtNick, "응원단"));
        assertEquals("사용자 제작 콘텐츠(UGC) 약관에 동의해주세요.", alertAfter(dialog, R.id.btnConfirm, R.id.edtContents, "힘내세요"));

        // Both the label and the check button open the terms; agree selects the check and disagree
        // clears it.
        terms(dialog, R.id.txtCheck, R.id.btnAgree);
        assertTrue(pop._btnCheck.isSelected());
        terms(dialog, R.id.btnCheck, R.id.btnDisagree);
        assertFalse(pop._btnCheck.isSelected());
        assertTrue(stub.posts.isEmpty());
        // Answering the terms does not report to the board's listener, so the tests expect
        // index[0] at 0.
        assertEquals(0, index[0]);
    }

    @Test
    public void cancelAsksBeforeDroppingTypedText() throws Exception {
        login(1);
        Dialog dialog = open();
        type(dialog, R.id.edtContents, "쓰던 글");

        click(dialog, R.id.btnCancel);
        // With text typed, cancel first asks; answering with button 2 keeps the popup open.
        assertEquals("입력 중인 내용이 있습니다.\n\n취소 하시겠습니까?", answerAlert(R.id.btn2));
        assertTrue(dialog.isShowing());
        assertEquals(0, index[0]);

        click(dialog, R.id.btnCancel);
        answerAlert(R.id.btn1);
        assertFalse(dialog.isShowing());
        assertEquals(-1, index[0]);
        // Confirming the drop reports -1 with an empty string as the value.
        assertEquals("", value[0]);

        Dialog empty = open();
        click(empty, R.id.btnCancel);
        assertFalse(empty.isShowing());
        // With nothing typed, cancel closes at once without asking, and the test expects value[0]
        // to be null.
        assertNull(value[0]);
    }
}
