// Stand-in for TalkingData's account: no analytics service is here; it logs what it is given.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    public enum AccountType { REGISTERED, QQ, TYPE1, TYPE2 }

    public enum Gender { UNKNOW, MALE, FEMALE }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "account " + accountId);
        return new TDGAAccount(accountId);
    }

    private void log(String what, Object value) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " " + what + " " + value);
    }

    public void setAccountName(String name) {
        log("name", name);
    }

    public void setAccountType(AccountType type) {
        log("type", type);
    }

    public void setLevel(int level) {
        log("level", level);
    }

    public void setGender(Gender gender) {
        log("gender", gender);
    }

    public void setAge(int age) {
        log("age", age);
    }

    public void setGameServer(String gameServer) {
        log("server", gameServer);
    }
}
