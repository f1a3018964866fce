// Stand-in for TalkingData's item events: no analytics service is here; it logs what it is given.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
    public static void onPurchase(String item, int number, double price) {
        Log.i(TalkingDataGA.TAG, "purchase " + item + " " + number + " " + price);
    }

    public static void onUse(String item, int number) {
        Log.i(TalkingDataGA.TAG, "use " + item + " " + number);
    }
}
