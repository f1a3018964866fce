/*
 * Starts GameInterface billing for one bill id on MiguPay.activity and, as its own callback, turns
 * the result code into the string that MiguPay.callback takes.
 */
package org.cocos2dx.lua;

import cn.cmgame.billing.api.GameInterface;

class MiguPayTask implements Runnable, GameInterface.IPayCallback {
    private final String billid;

    MiguPayTask(String billid) {
        this.billid = billid;
    }

    public void run() {
        GameInterface.doBilling(MiguPay.activity, billid, this);
    }

    public void onResult(int resultCode, String billingIndex) {
        if (resultCode == GameInterface.PAYSTATE_SUCCESS) {
            MiguPay.callback("success");
        } else if (resultCode == GameInterface.PAYSTATE_CANCEL) {
            MiguPay.callback("cancel");
        } else {
            MiguPay.callback("failed");
        }
    }
}
