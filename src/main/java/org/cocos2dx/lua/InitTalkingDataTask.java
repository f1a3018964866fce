/*
 * Keeps an app id and channel and passes them to TalkingDataGA.init, reading
 * TalkingDataWrap.activity when run rather than when constructed.
 */
package org.cocos2dx.lua;

import com.tendcloud.tenddata.TalkingDataGA;

class InitTalkingDataTask implements Runnable {
    private final String id;
    private final String channel;

    InitTalkingDataTask(String id, String channel) {
        this.id = id;
        this.channel = channel;
    }

    public void run() {
        TalkingDataGA.init(TalkingDataWrap.activity, id, channel);
    }
}
