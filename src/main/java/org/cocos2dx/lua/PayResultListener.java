/*
 * Maps Utils payment flags onto MiguPay.callback strings: SUCCESS and CANCEL keep their meaning,
 * any other flag becomes failed, and the pay code and error text are dropped.
 */
package org.cocos2dx.lua;

import com.unicom.dcLoader.Utils;

class PayResultListener implements Utils.UnipayPayResultListener {

    public void PayResult(String payCode, int flag, String error) {
        if (flag == Utils.SUCCESS) {
            MiguPay.callback("success");
        } else if (flag == Utils.CANCEL) {
            MiguPay.callback("cancel");
        } else {
            MiguPay.callback("failed");
        }
    }
}
