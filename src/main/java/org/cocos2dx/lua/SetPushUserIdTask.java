/*
 * Wraps a user id and a url into one JSON object and sends it to the push service under the key
 * userInfo.
 */
package org.cocos2dx.lua;

import com.alibaba.fastjson.JSONObject;

class SetPushUserIdTask implements Runnable {
    private final int nUserId;
    private final String url;

    SetPushUserIdTask(int nUserId, String url) {
        this.nUserId = nUserId;
        this.url = url;
    }

    public void run() {
        JSONObject userInfo = new JSONObject();
        userInfo.put("userId", nUserId);
        userInfo.put("url", url);
        ServicesWrap.startPushService("userInfo", userInfo.toJSONString());
    }
}
