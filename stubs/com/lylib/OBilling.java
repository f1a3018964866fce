// Stand-in for the com.lylib billing helper: init keeps the activity; nothing else is called.
package com.lylib;

import android.app.Activity;

public class OBilling {
    static Activity activity;

    public static void init(Activity activity) {
        OBilling.activity = activity;
    }
}
