/*
 * Static bridge from game code to the TalkingData game analytics SDK. init stores the activity
 * used for pause and resume reporting and for posting SDK initialisation to the UI thread.
 * setAccount must run before any account setter, because those work on the account object it
 * returns. Integer codes from the game are mapped to the SDK's account-type and gender enums.
 */
package org.cocos2dx.lua;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

public class TalkingDataWrap {
    /**
     * Set only by setAccount and null until then.
     */
    private static TDGAAccount account;
    static MyAppActivity activity;

    public static void init(MyAppActivity activity) {
        TalkingDataWrap.activity = activity;
    }

    public static void onEvent(final String eventId) {
        // Sends the event with an empty parameter map.
        TalkingDataGA.onEvent(eventId, new HashMap<String, String>());
    }

    public static void onPause() {
        TalkingDataGA.onPause(activity);
    }

    public static void onResume() {
        TalkingDataGA.onResume(activity);
    }

    public static void initWithInfo(String id, String channel) {
        // Initialisation with the app id and channel is posted to the UI thread through
        // InitTalkingDataTask.
        activity.runOnUiThread(new InitTalkingDataTask(id, channel));
    }

    public static void onChargeRequest(String orderId, String iapId, String currencyType, String paymentType, float currencyAmount, float virtualCurrencyAmount) {
        // Arguments are reordered for the SDK: amount before currency type, and payment type last.
        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    public static void onReward(float num, String reason) {
        TDGAVirtualCurrency.onReward(num, reason);
    }

    public static void onPurchase(String item, int num, float price) {
        TDGAItem.onPurchase(item, num, price);
    }

    public static void onUse(String item, int num) {
        TDGAItem.onUse(item, num);
    }

    public static void setAccount(String gameAccount) {
        account = TDGAAccount.setAccount(gameAccount);
    }

    public static void setAccountName(String name) {
        account.setAccountName(name);
    }

    public static void setAccountType(int type) {
        // Codes start at 1, and unknown codes fall back to REGISTERED, the same as code 1; e.g. 7
        // gives REGISTERED.
        TDGAAccount.AccountType ty = TDGAAccount.AccountType.REGISTERED;
        switch (type) {
            case 1:
                ty = TDGAAccount.AccountType.REGISTERED;
                break;

            case 2:
                ty = TDGAAccount.AccountType.QQ;
                break;

            case 3:
                ty = TDGAAccount.AccountType.TYPE1;
                break;

            case 4:
                ty = TDGAAccount.AccountType.TYPE2;
                break;

            default:
                break;
        }
        account.setAccountType(ty);
    }

    public static void setLevel(int level) {
        account.setLevel(level);
    }

    public static void setGender(int gender) {
        // Gender codes start at 0: 0 is MALE, 1 FEMALE, anything else stays UNKNOW.
        TDGAAccount.Gender ty = TDGAAccount.Gender.UNKNOW;
        switch (gender) {
            case 0:
                ty = TDGAAccount.Gender.MALE;
                break;

            case 1:
                ty = TDGAAccount.Gender.FEMALE;
                break;

            default:
                break;
        }
        account.setGender(ty);
    }

    public static void setAge(int age) {
        account.setAge(age);
    }

    public static void setGameServer(String gameServer) {
        account.setGameServer(gameServer);
    }

}
