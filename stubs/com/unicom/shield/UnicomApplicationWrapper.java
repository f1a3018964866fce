// Stand-in for the Unicom shield's application wrapper. It loads the native stand-in
// (stubs/unicomshield.c), which implements MyApplication's native onCreate by calling this onCreate.
package com.unicom.shield;

import android.app.Application;
import android.util.Log;

public class UnicomApplicationWrapper extends Application {

    static {
        System.loadLibrary("unicomshield");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("UnicomShield", "application created: " + getClass().getName());
    }
}
