// Stand-in for China Mobile's billing SDK. No billing service is here: a payment answers failed
// unless a test has called setPaid(true). The exit confirmation is a plain dialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameInterface {
    public static final int PAYSTATE_SUCCESS = 1;
    public static final int PAYSTATE_FAILED = 2;
    public static final int PAYSTATE_CANCEL = 3;

    static Activity activity;
    private static boolean paid = false;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void initializeApp(Activity activity) {
        GameInterface.activity = activity;
    }

    /** For tests only: makes the next payments answer paid. */
    public static void setPaid(boolean paid) {
        GameInterface.paid = paid;
    }

    public static void doBilling(Activity activity, String billingIndex, IPayCallback callback) {
        callback.onResult(paid ? PAYSTATE_SUCCESS : PAYSTATE_FAILED, billingIndex);
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}
