/*
 * Drives ServicePushService through app start, settings sent from Lua and a local PushServer, then
 * checks which notifications it posts and what it stores in prefs. Before each test the push user
 * is pointed at a PushServer on a free port that serves a temp JSON file, and the game's process
 * is put at service importance. fetch() rewrites that file and calls fetchPushMessages directly,
 * and runTimerOnce runs one pass of NotifyTimerThread on the test thread. Notification ids
 * identify the kind: player types use their own type number, system messages here appear at 7 and
 * 8, power full at 10, suggestions at 11 or 12, favourite game at 14 and recall at 15 or 16.
 */
package org.cocos2dx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.MyAppActivity;
import org.cocos2dx.lua.ServicesWrap;
import org.cocos2dx.lua.StartApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class ServicePushServiceTest {
    private StartApp app;
    /**
     * Refreshed by settingsFromLua from ServicePushService.instance after each delivered start, so
     * it always holds the instance that received the settings.
     */
    private ServicePushService service;
    private NotificationManager notifications;
    private HttpServer server;
    /**
     * The temp file that PushServer serves; fetch() overwrites it before every request.
     */
    private File messages;

    @Before
    public void start() throws Exception {
        // gameInfos is static and survives from test to test, so it is cleared before start; the
        // settings test expects exactly the 2 games it sends.
        ServicePushService.gameInfos.clear();
        app = StartApp.start();
        notifications = (NotificationManager) app.game.getSystemService(Context.NOTIFICATION_SERVICE);
        messages = File.createTempFile("pushmes", ".json");
        // Port 0 lets the system choose a free port, which is then read back through getAddress()
        // to build the url.
        server = PushServer.start(0, messages.getPath());
        // User id 7 is expected to reappear later as user_Id in the log.SCL file.
        settingsFromLua(() -> ServicesWrap.setPushServiceUserId(7, "http://127.0.0.1:" + server.getAddress().getPort() + "/pushmes/"));
        gameProcess(RunningAppProcessInfo.IMPORTANCE_SERVICE); // home pressed: the service runs on
    }

    /** The game's process at this importance, its task still listed as Android lists it after home is pressed. */
    private void gameProcess(int importance) {
        ActivityManager am = (ActivityManager) app.game.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // With the game as both top and base activity, the listed task is the game's, and the
        // importance set below decides whether the game counts as on screen.
        task.topActivity = task.baseActivity = app.game.getComponentName();
        shadowOf(am).setTasks(List.of(task));
        // The process uses the game's package name and the test's own pid.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.game.getPackageName(), Process.myPid(), null);
        process.importance = importance;
        shadowOf(am).setProcesses(List.of(process));
    }

    @After
    public void stop() {
        server.stop(0);
        messages.delete();
        // fillTime is static, so it is reset to a default TimeOfDay; the first runTimerOnce in the
        // power test expects no notification at that default.
        ServicePushService.fillTime = new TimeOfDay();
    }

    /**
     * Runs a call the way Lua would, waits for the tasks it queued, delivers any service start
     * they asked for and only then reads the instance; in any other order the settings would not
     * yet have reached the service.
     */
    private void settingsFromLua(Runnable call) throws Exception {
        call.run();
        StartApp.waitForGLThread();
        app.followServices();
        service = ServicePushService.instance;
    }

    /**
     * For example, 11:58:00 gives 11*3600 + 58*60 = 43080.
     */
    private static int secondsOfDay(int hour, int minute, int second) {
        return hour * 3600 + minute * 60 + second;
    }

    /**
     * Seconds since local midnight, on the same scale as secondsOfDay.
     */
    private static int now() {
        Calendar c = Calendar.getInstance();
        return secondsOfDay(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /**
     * Day of the year in local time, the value compared with the stored lastLoginDay.
     */
    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Gives null when no notification with that id is posted, so tests can assert that one is
     * absent.
     */
    private String title(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        return notification == null ? null : String.valueOf(shadowOf(notification).getContentTitle());
    }

    private String text(int id) {
        // Unlike title, this assumes the notification exists; call it only after checking that it
        // does.
        return String.valueOf(shadowOf(shadowOf(notifications).getNotification(id)).getContentText());
    }

    /**
     * The component of the intent stored in the notification's PendingIntent, which is the
     * activity a tap would open.
     */
    private ComponentName opens(int id) {
        return shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent().getComponent();
    }

    private void fetch(String player, String system) throws Exception {
        // The player and system strings are spliced in raw as comma-separated objects, and an
        // empty string gives an empty array.
        Files.writeString(messages.toPath(), "{\"PlayerPushMes\":[" + player + "],\"SysPushMes\":[" + system + "]}");
        // Only the posted notifications are cleared; what the service remembers about earlier
        // fetches stays, which is what the show-once tests depend on.
        notifications.cancelAll();
        service.fetchPushMessages();
    }

    @Test
    public void pushSettingsReachTheServiceState() throws Exception {
        // Limit 10, left 4 and 60 seconds per point put the fill time 360 seconds ahead.
        settingsFromLua(() -> ServicesWrap.setFillPowerTime(10, 4, 60));
        settingsFromLua(() -> ServicesWrap.setGameInfoList(
                "{\"g1\":{\"gameName\":\"Go\",\"playCount\":\"3\"},\"g2\":{\"gameName\":\"Chess\",\"playCount\":\"2\"}}"));

        // log.SCL sits among the service's private files; user_playCount 5 is the sum of the play
        // counts 3 and 2.
        String log = new String(service.openFileInput("log.SCL").readAllBytes());
        assertTrue(log, log.contains("\"user_Id\":7") && log.contains("\"lastLoginDay\":" + today())
                && log.contains("\"user_playCount\":5"));
        TimeOfDay fill = ServicePushService.fillTime;
        // The difference is wrapped into 0 to 86399 so that a fill time past midnight still counts
        // as ahead; for example, fill 00:03:00 at 23:58:00 gives (180 - 86280 + 86400) % 86400 =
        // 300.
        int ahead = (secondsOfDay(fill.hour, fill.minute, fill.second) - now() + 86400) % 86400;
        // The range 355 to 360 allows up to five seconds between setting the time and reading the
        // clock.
        assertTrue("fill time " + ahead + " s ahead", ahead > 355 && ahead <= 360);
        assertEquals(2, ServicePushService.gameInfos.size());
    }

    @Test
    public void fetchPostsMessagesAndStoresTypesFourToSix() throws Exception {
        fetch("{\"Type\":4,\"ID\":\"g1\",\"Title\":\"Go\",\"Message\":\"Play Go\"},"
                        + "{\"Type\":5,\"Title\":\"Back\",\"Message\":\"m5\"},{\"Type\":6,\"Title\":\"Back\",\"Message\":\"m6\"},"
                        + "{\"Type\":2,\"Title\":\"News\",\"Message\":\"http://127.0.0.1/news\"},"
                        + "{\"Type\":2,\"Title\":\"Second\",\"Message\":\"http://127.0.0.1/x\"}",
                "{\"ID\":\"s1\",\"Type\":1,\"Title\":\"Sys\",\"Message\":\"hello\"}");

        // Only the first Type 2 message, News, is posted; the count of 2 (News plus Sys) shows
        // that the second one was not.
        assertEquals("News", title(2));
        assertEquals("Sys", title(7));
        assertEquals(2, shadowOf(notifications).size());
        // Types 4 to 6 are stored rather than posted: type 4 under its ID followed by _4, types 5
        // and 6 under LiuShi_5 and LiuShi_6.
        assertTrue(service.prefs.getString("g1_4").contains("Play Go"));
        assertTrue(service.prefs.getString("LiuShi_5").contains("m5"));
        assertTrue(service.prefs.getString("LiuShi_6").contains("m6"));
    }

    @Test
    public void messagesWaitUntilTheGameLeavesTheScreen() throws Exception {
        String news = "{\"Type\":2,\"Title\":\"News\",\"Message\":\"http://127.0.0.1/news\"}";
        // While the game is in the foreground, nothing is posted.
        gameProcess(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        fetch(news, "");
        assertEquals(0, shadowOf(notifications).size());
        gameProcess(RunningAppProcessInfo.IMPORTANCE_SERVICE);
        // The same message is posted now, so a fetch held back while the game was on screen did
        // not mark it as received.
        fetch(news, "");
        assertEquals("News", title(2));
    }

    @Test
    public void playerTypesOneAndThreeWaitFourHours() throws Exception {
        String both = "{\"Type\":1,\"Title\":\"One\",\"Message\":\"a\"},{\"Type\":3,\"Title\":\"Three\",\"Message\":\"b\"}";
        // The first fetch posts One, the second posts Three but not One, and the third posts
        // neither.
        fetch(both, "");
        assertEquals("One", title(1));
        fetch(both, "");
        assertNull(title(1));
        assertEquals("Three", title(3));
        fetch(both, "");
        assertEquals(0, shadowOf(notifications).size());
        // received last at a later time of day: that was yesterday, more than 4 hours ago
        service.prefs.put("lastRecivisecType1", (now() + 60) % 86400);
        // With the stored time 60 seconds later in the day than now, the gap read as yesterday is
        // 86340 seconds, well over four hours.
        fetch(both, "");
        assertEquals("One", title(1));
    }

    @Test
    public void eachSystemMessageIsShownOnce() throws Exception {
        String system = "{\"ID\":\"s1\",\"Type\":1,\"Title\":\"First\",\"Message\":\"a\"},"
                + "{\"ID\":\"s2\",\"Type\":2,\"Title\":\"Second\",\"Message\":\"http://127.0.0.1/b\"}";
        // s1 is posted at 7 on the first fetch, s2 at 8 on the second, and nothing on the third,
        // so each system ID is posted once and one per fetch.
        fetch("", system);
        assertEquals("First", title(7));
        fetch("", system);
        assertNull(title(7));
        assertEquals("Second", title(8));
        fetch("", system);
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * The timer body runs synchronously on the test thread, so its notification can be asserted
     * immediately afterwards.
     */
    private void runTimerOnce() {
        Thread.currentThread().interrupt(); // the timer's loop runs once, then its sleep ends it
        new NotifyTimerThread(service).run();
    }

    private static void fillAt(int secondsOfDay) {
        // Negative values wrap to the previous evening; for example, 10 - 30 = -20 becomes 86380,
        // which is 23:59:40.
        int s = (secondsOfDay + 86400) % 86400;
        ServicePushService.fillTime = new TimeOfDay(s / 3600, s / 60 % 60, s % 60);
    }

    @Test
    public void powerFullIsPostedOnceTheFillTimeIsReached() {
        runTimerOnce();
        assertNull(title(10));
        // A fill time 10 minutes ahead has not been reached yet, so still no notification is
        // expected.
        fillAt(now() + 600);
        runTimerOnce();
        assertNull(title(10));
        fillAt(now() - 30); // reached between two wakes of the timer
        runTimerOnce();
        // The power-full notification is expected with this title at id 10.
        assertEquals("提醒", title(10));
        assertEquals(new ComponentName(app.game, MyAppActivity.class), opens(10));
    }

    @Test
    public void lapsedPlayerIsRecalledAfterThreeDays() {
        service.prefs.put("LiuShi_5", "{\"Type\":1,\"Title\":\"Back5\",\"Message\":\"m\"}");
        service.prefs.put("LiuShi_6", "{\"Type\":1,\"Title\":\"Back6\",\"Message\":\"m\"}");
        // Three days since the last login is not enough, and neither recall message is posted.
        service.prefs.put("lastLoginDay", today() - 3);
        service.sendScheduledNotification(1);
        assertNull(title(15));
        assertNull(title(16));

        service.prefs.put("lastLoginDay", today() - 4);
        service.sendScheduledNotification(1);
        // After four days one of the two recall messages is posted, at 15 or at 16; either may be
        // picked, hence the check for both.
        assertTrue("Back5".equals(title(15)) || "Back6".equals(title(16)));
    }

    @Test
    public void favouriteGameMessageNeedsTwelvePlays() throws Exception {
        service.prefs.put("g1_4", "{\"Type\":1,\"Title\":\"Go again\",\"Message\":\"m\"}");
        service.prefs.put("g2_4", "{\"Type\":1,\"Title\":\"Chess again\",\"Message\":\"m\"}");
        // Play counts 7 and 4 total 11, and no favourite message is expected.
        settingsFromLua(() -> ServicesWrap.setGameInfoList(
                "{\"g1\":{\"gameName\":\"Go\",\"playCount\":\"7\"},\"g2\":{\"gameName\":\"Chess\",\"playCount\":\"4\"}}"));
        service.sendScheduledNotification(1);
        assertNull(title(14));

        settingsFromLua(() -> ServicesWrap.setGameInfoList(
                "{\"g1\":{\"gameName\":\"Go\",\"playCount\":\"8\"},\"g2\":{\"gameName\":\"Chess\",\"playCount\":\"4\"}}"));
        // With counts 8 and 4 the total is 12, and the stored g1_4 message is posted at 14.
        service.sendScheduledNotification(1);
        assertEquals("Go again", title(14));
    }

    @Test
    public void unplayedGamesAreSuggested() throws Exception {
        // Two games have 0 plays, so either the count message at 11 or a suggestion naming Chess
        // or Poker at 12 is posted, and both open the game.
        settingsFromLua(() -> ServicesWrap.setGameInfoList("{\"g1\":{\"gameName\":\"Go\",\"playCount\":\"3\"},"
                + "\"g2\":{\"gameName\":\"Chess\",\"playCount\":\"0\"},\"g3\":{\"gameName\":\"Poker\",\"playCount\":\"0\"}}"));
        service.sendScheduledNotification(1);
        assertEquals(new ComponentName(app.game, MyAppActivity.class), opens(title(11) != null ? 11 : 12));
        if (title(11) != null) {
            assertEquals("您还有2种玩法没玩过，其中一定有你喜欢的。", text(11));
        } else {
            assertTrue(text(12), text(12).matches("(Chess|Poker)玩法玩家好评率100%，快来试试吧。"));
        }
    }

    @Test
    public void notificationWindowsHoldTheirTimesOnly() {
        ServicePushService s = service;
        // The morning window holds 11:58:00 through 11:59:59, so its start is included and
        // 12:00:00 is not.
        assertTrue(new TimeOfDay(11, 58, 0).isWithin(s.morningStart, s.morningEnd));
        assertTrue(new TimeOfDay(11, 59, 59).isWithin(s.morningStart, s.morningEnd));
        assertTrue(new TimeOfDay(20, 58, 30).isWithin(s.eveningStart, s.eveningEnd));
        assertFalse(new TimeOfDay(11, 57, 59).isWithin(s.morningStart, s.morningEnd));
        assertFalse(new TimeOfDay(12, 0, 0).isWithin(s.morningStart, s.morningEnd));
        assertFalse(new TimeOfDay(21, 58, 30).isWithin(s.eveningStart, s.eveningEnd));
        // isWithin works with any bounds, not only the windows the service holds.
        assertTrue(new TimeOfDay(10, 15, 0).isWithin(new TimeOfDay(9, 30, 0), new TimeOfDay(17, 0, 0)));
    }
}
