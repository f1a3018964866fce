/*
 * Launch screen that selects MiguPay as the payment path, opens the billing SDK's
 * GameOpenActivity, then finishes itself so it leaves no back-stack entry.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.cmgame.billing.api.GameOpenActivity;

public class RunActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClass(this, GameOpenActivity.class);
        MiguPay.nsanwangtype=0;   //使用MiguPay支付
        startActivity(intent);//启动GameOpenActivity
        finish();//结束当前界面
    }
}
