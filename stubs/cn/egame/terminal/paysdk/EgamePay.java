// Stand-in for China Telecom's billing SDK. No billing service is here: a payment answers failed
// unless a test has called setPaid(true).
package cn.egame.terminal.paysdk;

import android.app.Activity;

public class EgamePay {
    static Activity activity;
    private static boolean paid = false;

    public interface EgamePayListener {
        void paySuccess(String toolAlias);

        void payFailed(String toolAlias, int errorCode);

        void payCancel(String toolAlias);
    }

    public static void init(Activity activity) {
        EgamePay.activity = activity;
    }

    /** For tests only: makes the next payments answer paid. */
    public static void setPaid(boolean paid) {
        EgamePay.paid = paid;
    }

    public static void pay(Activity activity, String toolAlias, EgamePayListener listener) {
        if (paid) {
            listener.paySuccess(toolAlias);
        } else {
            listener.payFailed(toolAlias, -1);
        }
    }
}
