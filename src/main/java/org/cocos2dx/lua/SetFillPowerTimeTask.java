/*
 * Works out the clock time at which power will be full and sends its hour, minute and second as
 * JSON to the push service under the key fillTime.
 */
package org.cocos2dx.lua;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

class SetFillPowerTimeTask implements Runnable {
    private final int limit;
    private final int left;
    private final int time;

    SetFillPowerTimeTask(int limit, int left, int time) {
        this.limit = limit;
        this.left = left;
        this.time = time;
    }

    public void run() {
        // 体力回满的时刻 = 现在 + (上限 - 剩余) * 每点恢复秒数
        Calendar fill = Calendar.getInstance();
        // For example, limit 10, left 4 and time 60 add 360 seconds; only the time of day is sent,
        // so the date is lost.
        fill.add(Calendar.SECOND, (limit - left) * time);
        JSONObject fillTime = new JSONObject();
        fillTime.put("hour", fill.get(Calendar.HOUR_OF_DAY));
        fillTime.put("min", fill.get(Calendar.MINUTE));
        fillTime.put("sec", fill.get(Calendar.SECOND));
        ServicesWrap.startPushService("fillTime", fillTime.toJSONString());
    }
}
