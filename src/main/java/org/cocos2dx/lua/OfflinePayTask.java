/*
 * Starts a Utils.pay payment for one bill id, and the shared MiguPay.payResultListener, not this
 * task, receives the result.
 */
package org.cocos2dx.lua;

import com.unicom.dcLoader.Utils;

class OfflinePayTask implements Runnable {
    private final String billid;

    OfflinePayTask(String billid) {
        this.billid = billid;
    }

    public void run() {
        Utils.pay(MiguPay.activity, billid, MiguPay.payResultListener);
    }
}
