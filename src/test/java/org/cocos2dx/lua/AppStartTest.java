/*
 * Checks that starting the app through StartApp ends at MyAppActivity, with every bridge class
 * holding that same activity and the push service instance already created.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.meltevia.qngs.MyApplication;

import org.cocos2dx.service.ServicePushService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesMyAppActivityAndEveryWrapper() throws Exception {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        // The application object is expected to log under the tag UnicomShield while it is
        // created, before any activity starts.
        assertEquals("application created: com.meltevia.qngs.MyApplication", StartApp.lastLog("UnicomShield"));

        MyAppActivity game = StartApp.start().game;

        // Zero is the type expected right after start; MiguPayTest sets it back to 0 after each of
        // its tests so that this holds.
        assertEquals(0, MiguPay.nsanwangtype);
        assertSame(game, JavaUtils.getMainActivity());
        assertSame(game, InputBox.context);
        assertSame(game, MiguPay.activity);
        assertSame(game, ServicesWrap.context);
        assertSame(game, TalkingDataWrap.activity);
        assertSame(game, UpdateController.activity);
        assertNotNull(ServicePushService.instance);
    }
}
