/*
 * start() follows the chain of activities from the launcher to MyAppActivity, then delivers the
 * service starts that were queued. Tests call start() before each test and call followServices()
 * again after any Lua call that may start the push service. waitForGLThread, logs and lastLog let
 * assertions see what was handed across threads or logged under a tag.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.service.ServicePushService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): it plays Android's part and no more. Robolectric creates the
 * application (MyApplication) from the manifest; this starts the launcher RunActivity and follows
 * each activity and service that is started, as Android would. The tests start the app through it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Set by start() to the first activity in the chain that is a MyAppActivity.
     */
    public MyAppActivity game;
    /**
     * A single controller is kept, so repeated starts reach the same ServicePushService, as
     * Android delivers onStartCommand to a service that is already running.
     */
    private ServiceController<ServicePushService> service;
    /**
     * Incremented before each delivery, so the first start id is 1, as Android numbers them.
     */
    private int startId = 0;

    public static StartApp start() throws Exception {
        StartApp app = new StartApp();
        System.out.println("start activity org.cocos2dx.lua.RunActivity");
        Activity activity = Robolectric.buildActivity(RunActivity.class).setup().get();
        // Each activity that is not yet the game must have started another; if one starts none,
        // next is null and the loop throws NullPointerException.
        while (!(activity instanceof MyAppActivity)) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("start activity " + next.getComponent().getClassName());
            // asSubclass throws ClassCastException if the started class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The started intent is passed on so that the next activity sees its starter's extras;
            // setup() takes it through to resumed.
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        app.game = (MyAppActivity) activity;
        // Services started during the creation of any activity are delivered only now, after the
        // game activity exists.
        app.followServices();
        return app;
    }

    /** Delivers each service start that the app asked for to ServicePushService, as Android would. */
    public void followServices() {
        Intent intent;
        // Each started intent is consumed when read, so a later call delivers only the starts
        // queued since the previous one.
        while ((intent = shadowOf(game).getNextStartedService()) != null) {
            System.out.println("start service " + intent.getComponent().getClassName() + " " + intent.getExtras());
            if (service == null) {
                // The service is created only for the first intent; every later intent becomes
                // another startCommand on the same instance.
                service = Robolectric.buildService(ServicePushService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Waits until the GL thread has run what was queued so far, then runs the UI thread's queue. */
    public static void waitForGLThread() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The GL thread runs its events in order, so the latch counts down only after everything
        // queued before it has run.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(done::countDown);
        // After 10 seconds the wait returns without failing, so a stuck GL thread shows up later
        // as a failed assertion.
        done.await(10, TimeUnit.SECONDS);
        // Work that the GL thread posts back to the UI thread is run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under tag, such as what the Lua bridge stand-in handed to Lua. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages come back in the order they were logged, and the list is empty when nothing was
        // logged under the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static String lastLog(String tag) {
        List<String> messages = logs(tag);
        // Returns null when nothing was logged under the tag.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Running this alone prints the chain of activities and services that start() follows.
     */
    @Test
    public void run() throws Exception {
        StartApp app = start();
        System.out.println("running: " + app.game + ", push service: " + ServicePushService.instance);
    }
}
