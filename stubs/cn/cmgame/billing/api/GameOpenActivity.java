// Stand-in for China Mobile's opening screen: it opens the game's main activity and closes.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lua.MyAppActivity;

public class GameOpenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MyAppActivity.class));
        finish();
    }
}
