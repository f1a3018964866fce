// Stand-in for the cocos2d-x Lua bridge. The Lua VM and the game's scripts are not here: each call logs
// what Lua receives.
package org.cocos2dx.lib;

import android.util.Log;

/**
 * These methods are void here, whereas cocos2d-x declares each as a native method returning int.
 */
public class Cocos2dxLuaJavaBridge {
    static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + " <- " + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, luaFunctionName + " <- " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }
}
