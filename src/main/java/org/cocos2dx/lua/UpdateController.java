/*
 * Stores the game's callback id, then asks GameSdk to check for an update with results going to
 * QueryUpdateCallback; init must set the activity first.
 */
package org.cocos2dx.lua;

import com.excelliance.kxqp.sdk.GameSdk;

public class UpdateController {
    static MyAppActivity activity;
    public static int queryCallback = 0;

    public static void init(MyAppActivity activity) {
        UpdateController.activity = activity;
    }

    public static void queryUpdate(int callback) {
        UpdateController.queryCallback = callback;
        GameSdk.queryUpdate(activity, new QueryUpdateCallback(), true);
    }
}
