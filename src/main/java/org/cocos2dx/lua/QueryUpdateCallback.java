/*
 * Receives GameSdk's update answer and passes it, as a decimal string, to the Lua function whose
 * handle UpdateController.queryCallback holds, running the call on the GL thread.
 */
package org.cocos2dx.lua;

import com.excelliance.kxqp.sdk.GameSdk;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class QueryUpdateCallback implements GameSdk.IQueryUpdateCallback {

    public void onUpdateResult(final int result) {
        // The handle is read once and released after its single call, so each query answers Lua
        // only once; for handle 42 the log shows the result first, then the release.
        final int handle = UpdateController.queryCallback;
        UpdateController.activity.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handle, String.valueOf(result));
                Cocos2dxLuaJavaBridge.releaseLuaFunction(handle);
            }
        });
    }
}
