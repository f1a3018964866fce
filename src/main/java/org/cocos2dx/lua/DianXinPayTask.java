/*
 * Starts an EgamePay payment for one bill id and, as its own listener, reports the outcome to
 * MiguPay.callback as success, failed or cancel.
 */
package org.cocos2dx.lua;

import cn.egame.terminal.paysdk.EgamePay;

class DianXinPayTask implements Runnable, EgamePay.EgamePayListener {
    private final String billid;

    DianXinPayTask(String billid) {
        this.billid = billid;
    }

    public void run() {
        EgamePay.pay(MiguPay.activity, billid, this);
    }

    public void paySuccess(String toolAlias) {
        MiguPay.callback("success");
    }

    /**
     * The error code and tool alias are dropped, so every failure reaches Lua as the same string.
     */
    public void payFailed(String toolAlias, int errorCode) {
        MiguPay.callback("failed");
    }

    public void payCancel(String toolAlias) {
        MiguPay.callback("cancel");
    }
}
