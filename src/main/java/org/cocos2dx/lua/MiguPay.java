/*
 * Routes payment requests from the game to one of three billing paths chosen by nsanwangtype and
 * runs each on the UI thread through a task object. init stores the activity and initialises the
 * SDKs for the current type, so nsanwangtype must be set before init, and init must run before any
 * pay call. Each pay or exit request first writes its price into the shared payIndex. Results go
 * back to the game through callback, which queues a PayCallbackTask on the GL surface view.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.lylib.OBilling;
import com.unicom.dcLoader.Utils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MiguPay {
    static Activity activity;//主界面的Activity
    /**
     * Shared between requests and overwritten by each pay or exit call, so it only holds the
     * latest value.
     */
    static int payIndex = 0;
    public static int nsanwangtype=0;   //0：MiguPay ，1：payOffLine， 其他：DianXinPay
    static Utils.UnipayPayResultListener payResultListener = new PayResultListener();

    public static void DianXinPay(final String ordercode, final String toolcode,
                           int nprice) {
        Log.d("luaCallBack~", "" + nprice);
        payIndex = nprice;

        activity.runOnUiThread(new DianXinPayTask(ordercode));
    }


    public static int MiguGetType()
    {
        // Returns the type offset by 5; e.g. nsanwangtype 1 gives 6.
        return nsanwangtype+5;
    }

    public static void MiguPay(String ordercode, String toolcode,
                               int nprice) {
        Log.d("luaCallBack~", "" + nprice);
        payIndex = nprice;

        activity.runOnUiThread(new MiguPayTask(ordercode));
    }

    public static void MiguexitGame(int nprice) {
        payIndex = nprice;

        activity.runOnUiThread(new ExitGameTask());
    }

    public static void callPay(String ordercode, String toolcode,
                               int nprice)
    {
        // The same type value that chose the SDKs in init picks the path here.
        if (MiguPay.nsanwangtype == 0)
            MiguPay(ordercode, toolcode, nprice);
        else if (MiguPay.nsanwangtype == 1)
            payOffLine(ordercode, nprice);
        else
            DianXinPay(ordercode, toolcode, nprice);
    }

    public static void callback(final String str) {
        // Queued on the GL view so the result is handled on the game's render thread rather than
        // the UI thread.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new PayCallbackTask(str));
    }

    public static void callphone() {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + "13800000000"));
        // Starting an activity from a stored Activity reference with NEW_TASK lets the dialer open
        // as its own task.
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(dialIntent);
    }

    public static void init(Activity acti) {
        activity = acti;
        // Type 1 initialises no SDK here, and types above 2 initialise none either.
        if (nsanwangtype == 0) {
            GameInterface.initializeApp(activity);
            OBilling.init(activity);
        }
        else if (nsanwangtype==2)
        {
            EgamePay.init(activity);
            OBilling.init(activity);
        }
    }

    public static void payOffLine(String ordercode, int nprice) {
        payIndex = nprice;

        activity.runOnUiThread(new OfflinePayTask(ordercode));
    }

}
