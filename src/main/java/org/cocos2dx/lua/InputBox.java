/*
 * Keeps a Context set by init and, when the game asks for an input box, posts a ShowInputBoxTask
 * to the activity's UI thread.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

public class InputBox {

    static Context context;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        InputBox.context = context;
    }

    /**
     * Needs init to have stored a MyAppActivity first, or the cast fails.
     */
    public static void showInputBox(final String location, final int maxlength, int nType) {
        Log.d("showInputBox~", "" + maxlength);
        ((MyAppActivity) context).runOnUiThread(new ShowInputBoxTask(nType, location, maxlength));

    }
}
