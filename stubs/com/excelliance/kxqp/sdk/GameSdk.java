// Stand-in for Excelliance's GameSdk: no update service is here; a query answers that there is no update.
package com.excelliance.kxqp.sdk;

import android.content.Context;
import android.util.Log;

public class GameSdk {
    public static final int NO_UPDATE = 0;

    public interface IQueryUpdateCallback {
        void onUpdateResult(int result);
    }

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, boolean silent) {
        Log.i("GameSdk", "queryUpdate silent=" + silent);
        callback.onUpdateResult(NO_UPDATE);
    }
}
