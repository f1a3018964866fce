// Stand-in for Excelliance's launcher activity, which the push notifications open: it starts the game.
package com.excelliance.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lua.RunActivity;

public class KXQP extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, RunActivity.class));
        finish();
    }
}
