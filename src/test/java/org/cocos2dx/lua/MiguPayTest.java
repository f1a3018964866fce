/*
 * Checks the payment and exit bridge in MiguPay against the three billing SDKs, whose static
 * setPaid decides whether a payment answers success. pay() selects the SDK by type, pays, waits
 * for the GL thread and returns the last message handed to Lua. answer() calls an SDK callback
 * directly and extracts only the result word. Static state is reset after every test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MiguPayTest {
    private MyAppActivity game;

    @Before
    public void start() throws Exception {
        game = StartApp.start().game;
    }

    @After
    public void unpaid() {
        // MiguPay and the three SDK classes keep static state, so it is reset here, leaving later
        // tests at type 0 and unpaid.
        MiguPay.nsanwangtype = 0;
        GameInterface.setPaid(false);
        Utils.setPaid(false);
        EgamePay.setPaid(false);
    }

    /**
     * The price passed here comes back as payIndex in the answer, as the assertions below expect.
     */
    private String pay(int type, int price) throws Exception {
        MiguPay.nsanwangtype = type;
        MiguPay.callPay("ORDER1", "tool", price);
        StartApp.waitForGLThread();
        return StartApp.lastLog("Cocos2dxLuaJavaBridge");
    }

    @Test
    public void payOfEachTypeAnswersLuaWithItsPayIndex() throws Exception {
        // With no SDK marked paid, each of types 0 to 2 answers failed and carries the price 600
        // as its payIndex.
        for (int type = 0; type <= 2; type++) {
            assertEquals("payCallback <- {\"result\":\"failed\",\"payIndex\":600}", pay(type, 600));
        }
        GameInterface.setPaid(true);
        Utils.setPaid(true);
        EgamePay.setPaid(true);
        for (int type = 0; type <= 2; type++) {
            // The distinct prices 100, 101 and 102 show that each answer carries its own call's
            // index rather than a stale one.
            assertEquals("payCallback <- {\"result\":\"success\",\"payIndex\":" + (100 + type) + "}", pay(type, 100 + type));
        }
    }

    private String answer(Runnable sdkAnswer) throws Exception {
        sdkAnswer.run();
        StartApp.waitForGLThread();
        // For example, payCallback <- {"result":"cancel","payIndex":600} is reduced to cancel.
        return StartApp.lastLog("Cocos2dxLuaJavaBridge").replaceAll(".*\"result\":\"(\\w+)\".*", "$1");
    }

    @Test
    public void eachSdkAnswerMapsToTheCallbackString() throws Exception {
        // The callbacks are invoked directly, without any billing, so that every code of each SDK
        // is checked against its string.
        MiguPayTask mobile = new MiguPayTask("b");
        assertEquals("success", answer(() -> mobile.onResult(GameInterface.PAYSTATE_SUCCESS, "b")));
        assertEquals("failed", answer(() -> mobile.onResult(GameInterface.PAYSTATE_FAILED, "b")));
        assertEquals("cancel", answer(() -> mobile.onResult(GameInterface.PAYSTATE_CANCEL, "b")));
        assertEquals("success", answer(() -> MiguPay.payResultListener.PayResult("b", Utils.SUCCESS, "")));
        assertEquals("failed", answer(() -> MiguPay.payResultListener.PayResult("b", Utils.FAILED, "")));
        assertEquals("cancel", answer(() -> MiguPay.payResultListener.PayResult("b", Utils.CANCEL, "")));
        DianXinPayTask telecom = new DianXinPayTask("b");
        assertEquals("success", answer(() -> telecom.paySuccess("b")));
        // The error code -1 stands for any error; every failure code is expected to map to failed.
        assertEquals("failed", answer(() -> telecom.payFailed("b", -1)));
        assertEquals("cancel", answer(() -> telecom.payCancel("b")));
    }

    /**
     * MiguexitGame is expected to show the exit dialog; the press runs its handler, and idling the
     * looper runs whatever that handler posted.
     */
    private void exitAndPress(int button) {
        MiguPay.MiguexitGame(50);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitFinishesTheGameOnlyWhenConfirmed() {
        // Cancel is pressed first, because once an activity is finishing that cannot be undone for
        // the rest of the test.
        exitAndPress(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        exitAndPress(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        // The argument given to MiguexitGame is also expected to end up in payIndex.
        assertEquals(50, MiguPay.payIndex);
    }

    @Test
    public void getTypeIsOffsetByFive() {
        MiguPay.nsanwangtype = 2;
        // MiguGetType is expected to return nsanwangtype plus 5, so type 2 gives 7.
        assertEquals(7, MiguPay.MiguGetType());
    }

    @Test
    public void callphoneDials13800000000() {
        MiguPay.callphone();
        Intent dial = shadowOf(game).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }
}
