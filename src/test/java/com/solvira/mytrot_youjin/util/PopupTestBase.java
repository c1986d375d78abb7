package com.solvira.mytrot_youjin.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.TextView;

import com.solvira.mytrot_youjin.R;
import com.solvira.mytrot_youjin.view.GMultiListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.BackendStub;

/**
 * Starts the backend stand-in on a free port for each test and points APIClient at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PopupTestBase {
    protected BackendStub stub;
    protected Activity activity;
    protected AlertPop pop;
    /** What the popup last reported to _closeListener or _stringListener */
    protected final int[] index = {0};
    protected final String[] value = {"none"};

    @Before
    public void startStub() throws Exception {
        stub = BackendStub.start(0);
        System.setProperty("mytrot.api.url", "http://127.0.0.1:" + stub.port() + "/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pop = new AlertPop();
        pop.mContext = activity;
        pop._closeListener = (dialog, i) -> index[0] = i;
        pop._stringListener = (dialog, i, v) -> { index[0] = i; value[0] = v; };

        // the double-tap guard keeps its last tap across tests, while each test's clock starts anew
        Field lastTab = CommonUtil.class.getDeclaredField("lastTab");
        lastTab.setAccessible(true);
        lastTab.setLong(null, -1000000);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Stores the stand-in's member as the app's member, refreshed as the app does it. */
    protected BackendStub.Member login(int no) throws Exception {
        BackendStub.Member member = stub.members.get(no - 1);
        SPUtil.getInstance().setUserInfo(activity, new JSONObject().put("no_enc", member.noEnc));
        pop.callApi_member_get_by_no(new TextView(activity), "");
        waitFor(() -> !MediaSessionCompat.getString(userInfo(), "nick").isEmpty());
        return member;
    }

    protected JSONObject userInfo() {
        return SPUtil.getInstance().getUserInfo(activity);
    }

    protected static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap, a while after the last one, as a person makes it. */
    protected static void click(Dialog dialog, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker from the dialog's artist line and picks the first artist. */
    protected void pickFirstArtist(Dialog dialog) {
        click(dialog, R.id.txtArtist);
        GMultiListView list = pop._dialogVoteArtist.findViewById(R.id.multiList);
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.txtName01).performClick();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for the message popup, answers it with the given button and returns its message. */
    protected static String answerAlert(int buttonId) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        String msg = text(alert, R.id.txtMsg);
        click(alert, buttonId);
        return msg;
    }

    /** Types the text into the field, taps the button and answers the message popup that follows. */
    protected static String alertAfter(Dialog dialog, int buttonId, int fieldId, String text) {
        type(dialog, fieldId, text);
        click(dialog, buttonId);
        return answerAlert();
    }

    protected static String answerAlert() {
        return answerAlert(R.id.btn1);
    }
}
