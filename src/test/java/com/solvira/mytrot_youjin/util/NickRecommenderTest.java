/*
 * Covers the nickname and recommender-code popups. A confirm makes one backend call and, on
 * success, shows a notice, reports 1 and closes. A refusal, whether made locally or by the
 * backend, shows an alert and keeps the popup open with index 0. Cancel reports -1 with no value.
 * The nickname field also filters input as it is typed, refusing symbols, more than ten characters
 * and emoji.
 */
package com.solvira.mytrot_youjin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.solvira.mytrot_youjin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendStub;

public class NickRecommenderTest extends PopupTestBase {
    private Dialog open(boolean nick) {
        if (nick)
            pop.showNick(activity);
        else
            pop.showRecommender(activity);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void changesTheNickname() throws Exception {
        BackendStub.Member me = login(1);
        Dialog dialog = open(true);

        // Success shows the changed notice and updates both the backend's member and the stored
        // member.
        assertEquals("변경되었습니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtNick, "트롯왕2"));
        assertEquals(1, index[0]);
        assertFalse(dialog.isShowing());
        assertEquals("트롯왕2", me.nick);
        assertEquals("트롯왕2", userInfo().getString("nick"));
    }

    @Test
    public void nicknameEmptyTakenAndCancel() throws Exception {
        BackendStub.Member me = login(1);
        Dialog dialog = open(true);

        click(dialog, R.id.btnConfirm);
        assertEquals("닉네임을 입력해주세요.", answerAlert());
        // A nickname held by another member is refused by the backend, and the old nickname stays.
        assertEquals("이미 사용 중인 닉네임입니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtNick, "별빛소리"));
        assertTrue(dialog.isShowing());
        assertEquals("트롯사랑", me.nick);

        click(dialog, R.id.btnCancel);
        assertEquals(-1, index[0]);
        assertNull(value[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nicknameFieldRefusesSymbolsLengthAndEmoji() {
        Dialog dialog = open(true);
        EditText edt = dialog.findViewById(R.id.edtNick);

        edt.setText("가나ab12");
        // Appending a symbol shows an alert, and the field keeps its text without the symbol.
        edt.append("!");
        assertEquals("기호는 입력할 수 없습니다.", answerAlert());
        assertEquals("가나ab12", edt.getText().toString());

        edt.append("다라cd");
        // 가나ab12다라cd is ten characters, the most allowed; an eleventh character is dropped with an
        // alert.
        assertEquals("가나ab12다라cd", edt.getText().toString());
        edt.append("e");
        assertEquals("닉네임은 10자 이하로 입력바랍니다.", answerAlert());
        assertEquals("가나ab12다라cd", edt.getText().toString());

        // The emoji is one surrogate pair; the field rejects it and is left empty.
        edt.setText("\uD83D\uDE00");
        assertEquals("이모티콘은 입력할 수 없습니다.", answerAlert());
        assertEquals("", edt.getText().toString());
    }

    @Test
    public void registersARecommenderCode() throws Exception {
        BackendStub.Member me = login(3);
        Dialog dialog = open(false);

        // Registers the code of the member at index 0, and the backend records it as this member's
        // recommender.
        assertEquals("추천인이 등록되었습니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtCode, stub.members.get(0).rcmdCode));
        assertEquals(1, index[0]);
        assertFalse(dialog.isShowing());
        assertEquals(stub.members.get(0).rcmdCode, me.rcmdBy);
    }

    @Test
    public void recommenderCodeChecksAndCancel() throws Exception {
        BackendStub.Member me = login(3);
        Dialog dialog = open(false);

        click(dialog, R.id.btnConfirm);
        assertEquals("추천인 코드를 입력해주세요.", answerAlert());
        // Codes must have six characters, and TR10 has four.
        assertEquals("추천인 코드는 6자리입니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtCode, "TR10"));
        // ZZ9999 has six characters but matches no member, so the backend refuses it.
        assertEquals("존재하지 않는 추천인 코드입니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtCode, "ZZ9999"));
        // A member's own code is refused.
        assertEquals("본인의 추천인 코드는 등록할 수 없습니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtCode, me.rcmdCode));
        assertTrue(dialog.isShowing());

        // Once rcmdBy is set, any further code is refused, even a valid one.
        me.rcmdBy = stub.members.get(1).rcmdCode;
        assertEquals("이미 추천인을 등록하셨습니다.", alertAfter(dialog, R.id.btnConfirm, R.id.edtCode, stub.members.get(0).rcmdCode));
        assertEquals(0, index[0]);

        click(dialog, R.id.btnCancel);
        assertEquals(-1, index[0]);
        assertNull(value[0]);
        assertFalse(dialog.isShowing());
    }
}
