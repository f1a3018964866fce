// Stand-in for Unicom's offline billing SDK. No billing service is here: a payment answers failed
// unless a test has called setPaid(true).
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int CANCEL = 3;

    private static boolean paid = false;

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int flag, String error);
    }

    /** For tests only: makes the next payments answer paid. */
    public static void setPaid(boolean paid) {
        Utils.paid = paid;
    }

    public static void pay(Context context, String payCode, UnipayPayResultListener listener) {
        if (paid) {
            listener.PayResult(payCode, SUCCESS, "");
        } else {
            listener.PayResult(payCode, FAILED, "no billing service");
        }
    }
}
