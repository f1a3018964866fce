/*
 * Forwards the game info list string unchanged to the push service under the key gameInfoList;
 * nothing is parsed here.
 */
package org.cocos2dx.lua;

class SetGameInfoListTask implements Runnable {
    private final String gameInfoList;

    SetGameInfoListTask(String gameInfoList) {
        this.gameInfoList = gameInfoList;
    }

    public void run() {
        ServicesWrap.startPushService("gameInfoList", gameInfoList);
    }
}
