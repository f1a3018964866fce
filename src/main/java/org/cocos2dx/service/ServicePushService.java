/*
 * Android service that keeps a JSON preferences file and takes login, fill-time and game
 * play-count data from start intents. It posts local notifications only while a user is known and
 * the app is not in the foreground. onCreate starts PollThread, which calls fetchPushMessages
 * every 100 s, and NotifyTimerThread, which calls sendScheduledNotification with type 1 in the
 * daily windows or type 2 at the fill time. Server replies either post one notification or store
 * message templates (keys ending in _4, LiuShi_5, LiuShi_6) that the scheduled type-1 reminders
 * read later. prefs and the static fields are shared by the main thread and both worker threads,
 * and every change to prefs is written back whole through saveLog.
 */
package org.cocos2dx.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.excelliance.open.KXQP;
import com.tencent.tmgp.qianqi.qngs.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lua.MyAppActivity;

public class ServicePushService extends Service {

    /**
     * 0 means no logged-in user; isAppInBackground then falls back to the stored user_Id before
     * refusing to notify.
     */
    private static int userId = 0;
    /**
     * Empty until a login intent supplies a url; fetchPushMessages fills in a built-in address
     * when it is still empty.
     */
    private static String serverUrl = "";
    /**
     * All three fields stay -1 until a start intent carries fillTime, and NotifyTimerThread skips
     * the fill-time check while they do.
     */
    public static TimeOfDay fillTime = new TimeOfDay();
    /**
     * Maps a game key to a map holding gameName and playCount, with the count kept as a String and
     * parsed wherever it is used; it is filled only by onStartCommand and is never saved, so it
     * starts empty in a new process.
     */
    public static HashMap gameInfos = new HashMap();

    //通知时段
    final TimeOfDay morningStart = new TimeOfDay(11, 58, 0);
    /**
     * Read by NotifyTimerThread through TimeOfDay.isWithin, both ends inclusive.
     */
    final TimeOfDay morningEnd = new TimeOfDay(11, 59, 59);
    final TimeOfDay eveningStart = new TimeOfDay(20, 58, 0);
    final TimeOfDay eveningEnd = new TimeOfDay(20, 59, 59);

    public static ServicePushService instance = null;

    /**
     * In-memory copy of the log.SCL JSON file, loaded lazily by whichever method needs it first;
     * each write path saves the whole object back.
     */
    public JSONObject prefs = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The result is not kept: here the call only matters because a missing or unreadable file
        // is rewritten as {}; prefs itself is filled later in onStartCommand or lazily by the
        // threads.
        loadLog();

        // Both loops start on every creation of the service and run until an exception stops them;
        // no handle to them is kept.
        new PollThread(this).start();
        new NotifyTimerThread(this).start();
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A start intent may carry userInfo, fillTime and gameInfoList extras, each optional and
     * handled on its own; what arrives is persisted to prefs, and all notifications on screen are
     * cleared at the end.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips every update, the enablePushServerUserLevelMsg flag and the clearing
        // of notifications.
        if (intent != null) {
            instance = this;
            if (prefs == null) {
                prefs = loadLog();
            }

            if (prefs.containsKey("enablePushServerUserLevelMsg")) {
                prefs.remove("enablePushServerUserLevelMsg");
            }
            // Remove-then-put, used throughout, acts as a plain put; this flag is set true on each
            // start and switched to false in handlePushMessage after a player notification.
            prefs.put("enablePushServerUserLevelMsg", true);
            saveLog(prefs.toJSONString());

            //登录时的消息
            String userInfo = intent.getStringExtra("userInfo");
            // userInfo is a JSON object with userId and url; a missing userId reads as 0, which
            // leaves the previously stored user_Id untouched.
            if (userInfo != null) {
                JSONObject info = JSON.parseObject(userInfo);
                userId = info.getIntValue("userId");
                serverUrl = info.getString("url");

                if (prefs == null) {
                    prefs = loadLog();
                }
                Calendar rightNow = Calendar.getInstance();
                // Day of year, 1 to 366, which the inactivity check in sendScheduledNotification
                // compares against.
                int dayofYear = rightNow.get(Calendar.DAY_OF_YEAR);
                if (prefs.containsKey("lastLoginDay")) {
                    prefs.remove("lastLoginDay");
                }
                prefs.put("lastLoginDay", dayofYear);
                saveLog(prefs.toJSONString());

                if (userId != 0) {
                    if (prefs == null) {
                        prefs = loadLog();
                    }
                    if (prefs.containsKey("user_Id")) {
                        prefs.remove("user_Id");
                    }
                    prefs.put("user_Id", userId);
                    saveLog(prefs.toJSONString());
                }
            }

            //发送时间
            String time = intent.getStringExtra("fillTime");
            // fillTime uses the keys hour, min and sec; missing keys read as 0, so even a partial
            // object arms the fill-time check.
            if (time != null) {
                JSONObject info = JSON.parseObject(time);
                fillTime.hour = info.getIntValue("hour");
                fillTime.minute = info.getIntValue("min");
                fillTime.second = info.getIntValue("sec");
            }

            //游戏信息
            int allPlayCountForUser = 0;
            String gameInfoList = intent.getStringExtra("gameInfoList");  //游戏玩的次数信息
            System.out.println("gameInfoList " + gameInfoList);
            // gameInfoList maps each game key to an object with gameName and playCount; entries
            // are merged into gameInfos, replacing equal keys, and a non-numeric playCount throws
            // NumberFormatException out of this method.
            if (gameInfoList != null) {
                JSONObject info = JSON.parseObject(gameInfoList);
                Set<String> keySet = info.keySet();
                for (String key : keySet) {
                    HashMap m = new HashMap();
                    JSONObject tempObj = info.getJSONObject(key);
                    String gameName = tempObj.getString("gameName");
                    m.put("gameName", gameName);

                    String playCount = tempObj.getString("playCount");
                    m.put("playCount", playCount);
                    // The total over this list, e.g. 5 + 7 = 12, is saved as user_playCount; in
                    // sendScheduledNotification 12 or more chooses the favourite-game message over
                    // the unplayed-games message.
                    allPlayCountForUser += Integer.parseInt(playCount);
                    gameInfos.put(key, m);
                }
                if (prefs == null) {
                    prefs = loadLog();
                }
                if (prefs.containsKey("user_playCount")) {
                    prefs.remove("user_playCount");
                }
                prefs.put("user_playCount", allPlayCountForUser);
                saveLog(prefs.toJSONString());
            }
            System.out.println("gameInfoList1 " + gameInfos);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //判断APP是否在后台运行  未登陆情况下不通知
    private boolean isAppInBackground() {
        // True only when a user id is known, in memory or as the stored user_Id, and the app's
        // main process is not in the foreground; with no user it always returns false, so neither
        // thread posts anything.
        if (userId<=0) {
            if (prefs == null) {
                prefs = loadLog();
            }
            userId = prefs.getIntValue("user_Id");
            if (userId <= 0) {
                return false;
            }
        }
        ActivityManager am = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        String packageName = getPackageName();
        boolean isInBackground = true;
        // Only the process whose name equals the package name counts, so other processes of the
        // app are ignored.
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isInBackground = false;
                break;
            }
        }
        return isInBackground;
    }


    //发送定时提醒
    public final void sendScheduledNotification(int notificationType) {
        // Does nothing while isAppInBackground is false. Type 1 is the daily-window reminder and
        // type 2 the fill-time reminder, posted under id 10.
        if (isAppInBackground()) {
            System.out.println("sendFixTimeNotification " + notificationType);

            switch (notificationType) {
                case 1: {
                    //每天 11:58-11:59 和 20:58-20:59 触发
                    if (prefs == null) {
                        prefs = loadLog();
                    }
                    // A missing lastLoginDay reads as 0, so the gap is then counted from day 0.
                    int lastLoginDay = prefs.getIntValue("lastLoginDay");
                    Calendar rightNow = Calendar.getInstance();
                    int dayofYear = rightNow.get(Calendar.DAY_OF_YEAR);
                    JSONObject info = new JSONObject();

                    System.out.println("sendFixTimeNotification1 " + lastLoginDay + 3);
                    // Days since last login, wrapped over a 365-day year: last login on day 364
                    // and today day 2 give (2 - 364 + 365) % 365 = 3, not over 3, so no recall; a
                    // gap of 4 or more days takes the recall branch.
                    if ((dayofYear - lastLoginDay + 365) % 365 > 3) {
                        //流失玩家召回
                        int notificationId = 15;
                        String messageKey = "LiuShi_5";
                        // Random 1 or 2 picks one of two stored recall templates, shown as
                        // notification 15 or 16; if the chosen template is not in prefs, parsing
                        // yields null and nothing is shown.
                        int id = new Random().nextInt(2) + 1;
                        if (id == 1) {
                            notificationId = 15;
                            messageKey = "LiuShi_5";
                        } else {
                            notificationId = 16;
                            messageKey = "LiuShi_6";
                        }

                        String data = prefs.getString(messageKey);

                        JSONObject liuShiObj = JSON.parseObject(data);

                        if (liuShiObj == null) {
                            break;
                        }

                        System.out.println("local LiuShi_5 " + data);
                        int type = liuShiObj.getIntValue("Type");
                        String title = liuShiObj.getString("Title");
                        String msg = liuShiObj.getString("Message");
                        info.put("Type", type);
                        info.put("Title", title);
                        info.put("Message", msg);
                        showNotification(info, notificationId);
                    } else {
                        int userTotalPlayCount = prefs.getIntValue("user_playCount");
                        // Players with 12 or more total plays get the stored _4 message of their
                        // most-played game; everyone else gets a generic reminder about games
                        // whose playCount is 0.
                        if (userTotalPlayCount >= 12) {

                            //最喜欢的游戏
                            int mostPlays = 0;
                            String favoriteMessage = "";
                            Set<String> keySet = gameInfos.keySet();

                            // Only games with a stored <key>_4 message take part; the
                            // strictly-greater test keeps the first game met on a tie, and HashMap
                            // iteration order decides which game that is.
                            for (String key : keySet) {
                                HashMap gameInfo = (HashMap) gameInfos.get(key);
                                System.out.println("key= " + key + " and value= " + gameInfos.get(key));
                                String messageKey = key + "_4";
                                if (prefs.containsKey(messageKey)) {
                                    int playCount = Integer.parseInt((String) gameInfo.get("playCount"));
                                    if (playCount > mostPlays) {
                                        mostPlays = playCount;
                                        favoriteMessage = prefs.getString(messageKey);
                                    }

                                }
                            }
                            System.out.println("local data " + favoriteMessage);
                            // If no played game has a stored message, or all such games have 0
                            // plays, mostPlays stays 0 and nothing is posted.
                            if (mostPlays == 0) {
                                return;
                            }
                            JSONObject dataObj = JSON.parseObject(favoriteMessage);
                            if (dataObj == null) {
                                return;
                            }
                            int type = dataObj.getIntValue("Type");
                            String title = dataObj.getString("Title");
                            String msg = dataObj.getString("Message");
                            info.put("Type", type);
                            info.put("Title", title);
                            info.put("Message", msg);
                            showNotification(info, 14);
                        } else //普通 推广业务
                        {

                            // Random 1 posts the number of unplayed games as notification 11;
                            // random 2 names one random unplayed game as notification 12.
                            int id = new Random().nextInt(2) + 1;
                            System.out.println("sendFixTimeNotification2 " + id);
                            info.put("Type", 1);    //打开游戏
                            info.put("Title", "提醒");
                            int unplayedCount = countUnplayedGames();
                            // Returning on zero also keeps pickRandomGameName from calling
                            // nextInt(0), which throws.
                            if (unplayedCount == 0) {
                                return;
                            }
                            //随机 11 和 12
                            int notificationId = 11;
                            String msg = "";
                            if (id == 1) {
                                notificationId = 11;
                                msg = String.format("您还有%d种玩法没玩过，其中一定有你喜欢的。", unplayedCount);
                            } else
                            {
                                notificationId = 12;
                                String gameName = pickRandomGameName();
                                // %% prints a literal percent sign in String.format.
                                msg = String.format("%s玩法玩家好评率100%%，快来试试吧。", gameName);
                            }
                            info.put("Message", msg);
                            System.out.println("sendFixTimeNotification3 " + gameInfos);
                            showNotification(info, notificationId);
                        }
                    }
                    break;
                }
                case 2: {
                    JSONObject info = new JSONObject();
                    info.put("Type", 1);    //打开游戏
                    info.put("Title", "提醒");
                    info.put("Message", "高手，体内的洪荒之力快要控制不住了，快来爽一下。");
                    showNotification(info, 10);
                    break;
                }
            }
        }
    }

    /**
     * Collects the names of games whose playCount parses to 0 and returns one chosen uniformly;
     * the caller must make sure at least one exists, since nextInt needs a positive bound.
     */
    private static String pickRandomGameName() {
        int unplayedCount = 0;
        List gameList = new ArrayList();
        Set<String> keySet = gameInfos.keySet();
        for (String key : keySet) {
            HashMap gameInfo = (HashMap) gameInfos.get(key);
            System.out.println("key= " + key + " and value= " + gameInfos.get(key));
            String gameName = (String) gameInfo.get("gameName");
            int playCount = Integer.parseInt((String) gameInfo.get("playCount"));
            if (playCount == 0) {
                gameList.add(gameName);
                unplayedCount++;
            }
        }


        int index = new Random().nextInt(unplayedCount);
        String randomGameName = "";
        if (index < gameList.size()) {
            randomGameName = (String) gameList.get(index);
        }
        System.out.println("random= " + index + "random name" + randomGameName + "random list" + gameList);
        return randomGameName;

    }

    /**
     * Counts the gameInfos entries whose playCount string parses to 0; a non-numeric count throws
     * NumberFormatException to the caller.
     */
    private static int countUnplayedGames() {
        int unplayedCount = 0;
        Set<String> keySet = gameInfos.keySet();
        for (String key : keySet) {
            HashMap gameInfo = (HashMap) gameInfos.get(key);
            System.out.println("key= " + key + " and value= " + gameInfos.get(key));
            int playCount = Integer.parseInt((String) gameInfo.get("playCount"));
            if (playCount == 0) {
                unplayedCount++;
            }
        }
        return unplayedCount;
    }


    /**
     * On type 1 a tap opens MyAppActivity, on type 2 the message text is parsed as a URI and
     * opened with ACTION_VIEW, and any other type gives no tap action. Posting under an id that is
     * already on screen replaces that notification, so each fixed id shows at most one at a time.
     */
    private void showNotification(JSONObject obj, int notificationId) {
        int type = obj.getIntValue("Type");
        String title = obj.getString("Title");
        String msg = obj.getString("Message");

        PendingIntent pi = null;
        if (type == 1) {
            Intent intent = new Intent(this, MyAppActivity.class);
            pi = PendingIntent.getActivity(this, 0, intent,
                    0);
        } else if (type == 2) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
            pi = PendingIntent.getActivity(this, 0, intent,
                    0);
        }


        // 1、创建一个Notification
        Notification notification = new Notification();
        // 2、设置通知的图标   
        notification.icon = R.drawable.icon;
        // 3、设置通知的信息   
        notification.tickerText = "TickerText:" + "您有新短消息，请注意查收！";
        // 4、设置通知的时间   
        notification.when = System.currentTimeMillis();
        // 5、设置通知的事件消息   
        notification.setLatestEventInfo(this, title, msg, pi);

        // 6、设置显示的数字，当前未读信息条数
        notification.number = 1;

        // 7、获取系统的通知管理器
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //8、点击后自动清除
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 9、 最后一步，发布通知   （ID）
        nm.notify(notificationId, notification);
    }

    /**
     * Polls only when a user is known, the app is not in the foreground and a network is active;
     * otherwise it returns without contacting the server.
     */
    public final void fetchPushMessages() {
        if (!isAppInBackground()) {
            return;
        }
        String pushMessage = "";

        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return;
        }

        if (serverUrl == null || serverUrl.isEmpty()) {
            // Used when no login intent has supplied a url; the value is kept for later polls.
            serverUrl = "http://203.0.113.10:8080/pushmes/";
        }

        // The request is one form field named key, holding JSON with opcode 11012 and PID set to
        // the current userId, URL-encoded as UTF-8.
        JSONObject requestParam = new JSONObject();
        requestParam.put("opcode", "11012");
        requestParam.put("PID", userId);
        String p = requestParam.toJSONString();

        try {
            List params = new ArrayList();
            params.add(new BasicNameValuePair("key", p));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            HttpPost httpPost = new HttpPost(serverUrl);
            httpPost.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient();
            // A connection attempt gives up after 20 s and a read after 60 s of silence; the
            // failure is printed below, and the next poll tries again 100 s later.
            httpClient.getParams().setParameter("http.connection.timeout", 20 * 1000);
            httpClient.getParams().setParameter("http.socket.timeout", 60 * 1000);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Non-200 replies are dropped; exceptions thrown while handlePushMessage parses the
            // reply are also caught here.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                pushMessage = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                handlePushMessage(pushMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //处理服务器返回的推送消息
    private void handlePushMessage(String pushMessage) {
        // Starts at 3 and only player messages of type 1, 2 or an unknown type change it before
        // posting, so a type 3 message is shown under id 3.
        int notificationId = 3;
        JSONObject messageObj = JSON.parseObject(pushMessage);
        String opcode = messageObj.getString("opcode");
        int pid = messageObj.getIntValue("PID");
        // Only a reply with opcode 11013 addressed to the current userId is used; anything else is
        // ignored and nothing is saved.
        if (opcode.equals("11013") && pid == userId) {
            if (prefs == null) {
                prefs = loadLog();
            }
            // logs holds the IDs of system messages already shown, each as both key and value, and
            // is saved back at the end of every handled reply.
            JSONObject logs = prefs.getJSONObject("logs");
            if (logs == null) {
                logs = new JSONObject();
            }
            JSONArray playerPushMes = messageObj.getJSONArray("PlayerPushMes");
            JSONArray sysPushMes = messageObj.getJSONArray("SysPushMes");

            //玩家消息  每次最多发出一条通知
            Iterator iterator = playerPushMes.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    notificationId = 0;
                    break;
                }
                Object item = iterator.next();
                if (!(item instanceof JSONObject)) {
                    continue;
                }
                JSONObject obj = (JSONObject) item;
                int type = obj.getIntValue("Type");
                String title = obj.getString("Title");
                String msg = obj.getString("Message");
                PendingIntent pi = null;
                if (type == 1) {
                    //距上次接收不足4小时则跳过
                    Calendar rightNow = Calendar.getInstance();
                    // Seconds since local midnight, from 0 to 86399.
                    int secondsOfDay = rightNow.get(Calendar.HOUR_OF_DAY) * 3600
                            + rightNow.get(Calendar.MINUTE) * 60 + rightNow.get(Calendar.SECOND);
                    int lastReceived = prefs.getIntValue("lastRecivisecType1");
                    boolean allowed;
                    // 0 counts as never received. Otherwise the gap wraps across midnight when
                    // needed and is truncated to whole hours: last 82800 (23:00) and now 9000
                    // (02:30) give (86400 - 82800 + 9000) / 3600 = 3, under 4, so the message is
                    // skipped.
                    if (lastReceived == 0) {
                        allowed = true;
                    } else if (lastReceived > secondsOfDay) {
                        allowed = (86400 - lastReceived + secondsOfDay) / 3600 >= 4;
                    } else {
                        allowed = (secondsOfDay - lastReceived) / 3600 >= 4;
                    }
                    if (!allowed) {
                        continue;
                    }
                    if (prefs.containsKey("lastRecivisecType1")) {
                        prefs.remove("lastRecivisecType1");
                    }
                    // Saved before posting, so the next 4-hour gap counts from this message.
                    prefs.put("lastRecivisecType1", secondsOfDay);
                    saveLog(prefs.toJSONString());
                    pi = PendingIntent.getActivity(this, 0, new Intent(this, KXQP.class), 0);
                    notificationId = 1;
                } else if (type == 2) {
                    pi = PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(msg)), 0);
                    notificationId = 2;
                } else if (type == 3) {
                    //距上次接收不足4小时则跳过
                    Calendar rightNow = Calendar.getInstance();
                    int secondsOfDay = rightNow.get(Calendar.HOUR_OF_DAY) * 3600
                            + rightNow.get(Calendar.MINUTE) * 60 + rightNow.get(Calendar.SECOND);
                    // Same 4-hour throttle as type 1, kept under its own key so the two types are
                    // limited independently.
                    int lastReceived = prefs.getIntValue("lastRecivisecType3");
                    boolean allowed;
                    if (lastReceived == 0) {
                        allowed = true;
                    } else if (lastReceived > secondsOfDay) {
                        allowed = (86400 - lastReceived + secondsOfDay) / 3600 >= 4;
                    } else {
                        allowed = (secondsOfDay - lastReceived) / 3600 >= 4;
                    }
                    if (!allowed) {
                        continue;
                    }
                    if (prefs.containsKey("lastRecivisecType3")) {
                        prefs.remove("lastRecivisecType3");
                    }
                    prefs.put("lastRecivisecType3", secondsOfDay);
                    saveLog(prefs.toJSONString());
                    pi = PendingIntent.getActivity(this, 0, new Intent(this, KXQP.class), 0);
                } else {
                    if (type == 4) {
                        //保存游戏相关的消息，供定时提醒使用
                        String gameKey = obj.getString("ID") + "_4";
                        if (prefs.containsKey(gameKey)) {
                            prefs.remove(gameKey);
                        }
                        prefs.put(gameKey, obj.toJSONString());
                        saveLog(prefs.toJSONString());
                        continue;
                    }
                    // Types 5 and 6 replace the two recall templates that the inactivity branch of
                    // sendScheduledNotification reads.
                    if (type == 5) {
                        if (prefs.containsKey("LiuShi_5")) {
                            prefs.remove("LiuShi_5");
                        }
                        prefs.put("LiuShi_5", obj.toJSONString());
                        saveLog(prefs.toJSONString());
                        continue;
                    }
                    if (type == 6) {
                        if (prefs.containsKey("LiuShi_6")) {
                            prefs.remove("LiuShi_6");
                        }
                        prefs.put("LiuShi_6", obj.toJSONString());
                        saveLog(prefs.toJSONString());
                        continue;
                    }
                    // Any other type is posted under id 0 with no tap action.
                    notificationId = 0;
                }
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification();
                notification.icon = R.drawable.icon;
                notification.tickerText = "TickerText:" + "您有新短消息，请注意查收！";
                notification.when = System.currentTimeMillis();
                notification.setLatestEventInfo(this, title, msg, pi);
                notification.number = 1;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                nm.notify(notificationId, notification);
                // Set false after a player notification; the change reaches the file through the
                // saveLog at the end of this method.
                if (prefs.containsKey("enablePushServerUserLevelMsg")) {
                    prefs.remove("enablePushServerUserLevelMsg");
                }
                prefs.put("enablePushServerUserLevelMsg", false);
                break;
            }

            //系统消息  已发送过的ID记录在logs中
            for (Object item : sysPushMes) {
                if (!(item instanceof JSONObject)) {
                    continue;
                }
                JSONObject obj = (JSONObject) item;
                String id = obj.getString("ID");
                if (logs.containsKey(id)) {
                    continue;
                }
                int type = obj.getIntValue("Type");
                String title = obj.getString("Title");
                String msg = obj.getString("Message");
                PendingIntent pi;
                if (type == 1) {
                    notificationId = 7;
                    pi = PendingIntent.getActivity(this, 0, new Intent(this, KXQP.class), 0);
                } else if (type == 2) {
                    notificationId = 8;
                    pi = PendingIntent.getActivity(this, 0,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(msg)), 0);
                } else {
                    notificationId = 9;
                    pi = null;
                }
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification();
                notification.icon = R.drawable.icon;
                notification.tickerText = "TickerText:" + "您有新短消息，请注意查收！";
                notification.when = System.currentTimeMillis();
                notification.setLatestEventInfo(this, title, msg, pi);
                notification.number = 1;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                nm.notify(notificationId, notification);
                logs.put(id, id);
                break;
            }
            // Saved even when nothing new was shown, which also persists the throttle and flag
            // changes made above.
            prefs.remove("logs");
            prefs.put("logs", logs);
            saveLog(prefs.toJSONString());
            return;
        }
    }

    /**
     * Reads all of log.SCL into a string and parses it as a JSON object. Any exception, such as a
     * missing file or malformed JSON, rewrites the file as {} and returns an empty object, so the
     * old contents are lost.
     */
    private JSONObject loadLog() {
        JSONObject obj = null;
        try {
            FileInputStream is = openFileInput("log.SCL");

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // 创建存储空间  
            byte[] buffer = new byte[10240];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            // Decoded with the platform default charset, matching the default-charset getBytes
            // used by saveLog.
            String text = outStream.toString();
            outStream.close();
            is.close();
            obj = JSON.parseObject(text);
        } catch (Exception e) {
            try {
                FileOutputStream fos;
                fos = openFileOutput("log.SCL", MODE_PRIVATE);
                fos.write("{}".getBytes());
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            obj = new JSONObject();
        }
        return obj;
    }

    /**
     * Replaces the whole file with s; a failed write is only printed, which leaves the file behind
     * prefs until the next successful save.
     */
    private void saveLog(String s) {
        String path = "log.SCL";

        FileOutputStream fos;
        try {
            fos = openFileOutput(path, MODE_PRIVATE);
            fos.write(s.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
