/*
 * Game activity that, after the Cocos2dx base has been set up, hands itself to each bridge class
 * so that their static references all point at this running instance.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyAppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JavaUtils.init(this);
        InputBox.init(this);
        MiguPay.init(this);
        ServicesWrap.init(this);
        TalkingDataWrap.init(this);
        UpdateController.init(this);
    }
}
