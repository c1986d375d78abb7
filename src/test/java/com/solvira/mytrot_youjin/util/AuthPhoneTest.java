/*
 * Drives the phone-change popup against stub: it requests a PIN, types the PIN that stub recorded
 * for that number, and confirms. The tests cover a new number for the logged-in member, a number
 * already owned by another member (the stored member then becomes that member), the input checks
 * in their order, and the YouTube notice that only its own button closes. The tests expect
 * index[0] at -1 after success or cancel and at 0 while the popup stays open.
 */
package com.solvira.mytrot_youjin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.solvira.mytrot_youjin.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendStub;

public class AuthPhoneTest extends PopupTestBase {
    private Dialog open() {
        pop.showAuthPhone(activity);
        return pop._dialogAuthPhone;
    }

    private void sendPin(Dialog dialog, String phone) {
        // The sent notice has to appear before stub holds a PIN for the number.
        assertEquals("인증번호가 발송되었습니다.", alertAfter(dialog, R.id.btnAuth, R.id.edtPhone, phone));
    }

    @Test
    public void verifiesANewNumber() throws Exception {
        BackendStub.Member me = login(3);
        Dialog dialog = open();

        sendPin(dialog, "01055556666");
        type(dialog, R.id.edtPhoneAuth, stub.pins.get("01055556666"));
        click(dialog, R.id.btnAuthNumber);

        waitFor(() -> !dialog.isShowing());
        // Success closes the popup with index -1, the same index that cancel reports.
        assertEquals(-1, index[0]);
        assertEquals("01055556666", me.phone);
    }

    @Test
    public void numberOfAnotherMemberSwitchesToThatMember() throws Exception {
        login(3);
        BackendStub.Member old = stub.members.get(1);
        Dialog dialog = open();

        sendPin(dialog, old.phone);
        type(dialog, R.id.edtPhoneAuth, stub.pins.get(old.phone));
        click(dialog, R.id.btnAuthNumber);

        waitFor(() -> !dialog.isShowing());
        // After confirming, the stored no_enc is the other member's, so later calls act as that
        // member.
        assertEquals(old.noEnc, SPUtil.getInstance().getUserNoEnc(activity));
        assertEquals(old.phone, userInfo().getString("phone"));
    }

    @Test
    public void inputChecksWrongPinAndCancel() throws Exception {
        BackendStub.Member me = login(1);
        Dialog dialog = open();

        click(dialog, R.id.btnAuth);
        assertEquals("핸드폰 번호를 입력해주세요.", answerAlert());
        // Ten digits are refused as invalid; the accepted numbers in these tests have eleven.
        assertEquals("핸드폰 번호가 유효하지 않습니다.", alertAfter(dialog, R.id.btnAuth, R.id.edtPhone, "0101234567"));
        // A number equal to the member's current phone is refused.
        assertEquals("현재 등록된 번호와 동일합니다.", alertAfter(dialog, R.id.btnAuth, R.id.edtPhone, me.phone));
        // None of the refusals above reaches a PIN request, so stub holds no PIN.
        assertTrue(stub.pins.isEmpty());

        click(dialog, R.id.btnAuthNumber);
        assertEquals("인증 번호를 입력해주세요.", answerAlert());
        // A five-digit PIN is refused as invalid before it is checked.
        assertEquals("인증 번호가 유효하지 않습니다.", alertAfter(dialog, R.id.btnAuthNumber, R.id.edtPhoneAuth, "12345"));

        sendPin(dialog, "01077778888");
        // Picks whichever of two six-digit values differs from the real PIN, so the guess is wrong
        // whatever PIN stub chose.
        String wrong = stub.pins.get("01077778888").equals("000000") ? "111111" : "000000";
        assertEquals("인증번호가 일치하지 않습니다.", alertAfter(dialog, R.id.btnAuthNumber, R.id.edtPhoneAuth, wrong));
        // A wrong PIN clears the PIN field and leaves the popup open.
        assertEquals("", text(dialog, R.id.edtPhoneAuth));
        assertTrue(dialog.isShowing());
        assertEquals(0, index[0]);

        click(dialog, R.id.btnCancel);
        assertEquals(-1, index[0]);
        assertFalse(dialog.isShowing());
        // Cancel leaves the member's phone at the number it had before.
        assertEquals("01011112222", me.phone);
    }

    @Test
    public void youtubeNoticeOnlyClosesByItsButton() {
        pop.showYoutudePolicy(activity);
        Dialog notice = ShadowDialog.getLatestDialog();

        // The back key does not close the notice; its confirm button closes it and reports 1.
        notice.onBackPressed();
        assertTrue(notice.isShowing());

        click(notice, R.id.btnConfirm);
        assertEquals(1, index[0]);
        assertFalse(notice.isShowing());
    }
}
