/*
 * Builds the JSON answer for one payment and hands it to the Lua global payCallback, for example
 * {"result":"success","payIndex":101}.
 */
package org.cocos2dx.lua;

import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class PayCallbackTask implements Runnable {
    private final String result;
    private final int payIndex;

    PayCallbackTask(String result) {
        this.result = result;
        // The pay index is read when the task is made, so a later change to MiguPay.payIndex
        // cannot alter this answer.
        this.payIndex = MiguPay.payIndex;
    }

    public void run() {
        JSONObject answer = new JSONObject();
        answer.put("result", result);
        answer.put("payIndex", payIndex);
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("payCallback", answer.toJSONString());
    }
}
