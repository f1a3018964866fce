/*
 * Starts ServicePushService from init and forwards push settings from the game to the activity's
 * GL thread as task objects. init must run first, since every call uses the stored context, which
 * the GL calls cast to MyAppActivity. startPushService passes a single named value to the service
 * as an intent extra.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;

import org.cocos2dx.service.ServicePushService;

public class ServicesWrap {
    static Context context;
    private static ServicesWrap instance;


    public static void init(Context context) {
        ServicesWrap.context = context;
        instance = new ServicesWrap();
        Intent intent = new Intent(ServicesWrap.context, ServicePushService.class);
        ServicesWrap.context.startService(intent);
    }


    public static void setPushServiceUserId(final int nUserId, final String url) {
        ((MyAppActivity) context).runOnGLThread(new SetPushUserIdTask(nUserId, url));

    }

    static public void setFillPowerTime(final int limit, final int left, final int time) {
        ((MyAppActivity) context).runOnGLThread(new SetFillPowerTimeTask(limit, left, time));
    }
    // 设置gameInfoList
    static public void setGameInfoList(final String gameInfoList) {
        System.out.println("gameInfoList " + gameInfoList);
        ((MyAppActivity)context).runOnGLThread(new SetGameInfoListTask(gameInfoList));
    }

    // 带参数启动推送服务，由onStartCommand读取
    static void startPushService(String name, String value) {
        Intent intent = new Intent(context, ServicePushService.class);
        // One name/value extra per call; starting a running service delivers this intent to it
        // again instead of creating a second instance.
        intent.putExtra(name, value);
        context.startService(intent);
    }

}
