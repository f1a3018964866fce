/*
 * Shows GameInterface's exit prompt on MiguPay.activity and finishes that activity only when the
 * player confirms; cancelling leaves the game running.
 */
package org.cocos2dx.lua;

import cn.cmgame.billing.api.GameInterface;

class ExitGameTask implements Runnable, GameInterface.GameExitCallback {

    public void run() {
        GameInterface.exit(MiguPay.activity, this);
    }

    public void onConfirmExit() {
        MiguPay.activity.finish();
    }

    public void onCancelExit() {
    }
}
