/*
 * Calls the Java entry points that Lua uses and checks what reaches Lua, TalkingData or the device
 * queries. Each test starts the app afresh through StartApp and then reads the messages logged
 * under a tag. Answers that travel through the GL thread are read only after
 * StartApp.waitForGLThread has drained that thread and the main looper.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuaCallsTest {
    private MyAppActivity game;

    @Before
    public void start() throws Exception {
        game = StartApp.start().game;
    }

    @Test
    public void deviceInfoIsBuiltFromPhoneAndWifi() throws Exception {
        TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id must come out as an empty imei string, and the phone number is also
        // expected to be empty because none is set.
        shadowOf(phone).setDeviceId(null);
        shadowOf(phone).setSimSerialNumber("89860");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // WifiInfo offers no public setter for its address, so ReflectionHelpers calls the hidden
        // setInetAddress.
        ReflectionHelpers.callInstanceMethod(wifi, "setInetAddress",
                ReflectionHelpers.ClassParameter.from(InetAddress.class, InetAddress.getByName("192.168.0.1")));
        shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
        shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        assertEquals("192.168.0.1", JavaUtils.getHostIpAddress());
        // The expected string fixes the key order imei, simID, macAddr, ipAddr, tel, so
        // getDeviceInfo has to keep the order in which it inserts the keys.
        assertEquals("{\"imei\":\"\",\"simID\":\"89860\",\"macAddr\":\"00:11:22:33:44:55\","
                + "\"ipAddr\":\"192.168.0.1\",\"tel\":\"\"}", JavaUtils.getDeviceInfo());
    }

    @Test
    public void typedTextReturnsToLuaCutToMaxlength() throws Exception {
        // The arguments are location, maxlength and input type, in that order, which differs from
        // the order of ShowInputBoxTask's constructor.
        InputBox.showInputBox("nameField", 5, InputType.TYPE_CLASS_NUMBER);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // AlertDialog places the view given to setView inside the android.R.id.custom frame, so
        // the EditText is that frame's first child.
        EditText edit = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
        edit.setText("1234567");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer moves from the click handler on the UI thread to the GL thread, so both
        // queues are drained before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.waitForGLThread();
        assertEquals("inputBoxCallback <- {\"location\":\"nameField\",\"text\":\"12345\"}",
                StartApp.lastLog("Cocos2dxLuaJavaBridge"));
    }

    @Test
    public void analyticsCallsReachTalkingData() throws Exception {
        TalkingDataWrap.initWithInfo("APPID", "channel1");
        TalkingDataWrap.onEvent("level_up");
        // The expected log lists amount before currency, so the order of the call's arguments is
        // not the order that is logged.
        TalkingDataWrap.onChargeRequest("o1", "gem", "CNY", "mobile", 6f, 60f);
        TalkingDataWrap.setAccount("acc");
        // Account types 1 to 5 are expected to give REGISTERED, QQ, TYPE1, TYPE2 and then
        // REGISTERED again; genders 0, 1 and 2 give MALE, FEMALE and UNKNOW.
        for (int type = 1; type <= 5; type++) {
            TalkingDataWrap.setAccountType(type);
        }
        for (int gender = 0; gender <= 2; gender++) {
            TalkingDataWrap.setGender(gender);
        }
        // Every account line carries acc, the account set just before, and onEvent without
        // parameters logs an empty map.
        assertEquals(List.of("init APPID channel1", "event level_up {}",
                "charge request o1 gem 6.0 CNY 60.0 mobile", "account acc",
                "account acc type REGISTERED", "account acc type QQ", "account acc type TYPE1",
                "account acc type TYPE2", "account acc type REGISTERED",
                "account acc gender MALE", "account acc gender FEMALE", "account acc gender UNKNOW"),
                StartApp.logs("TalkingData"));
    }

    @Test
    public void updateAnswerReachesTheLuaHandle() throws Exception {
        // The update answer for handle 42 is expected as "0", followed by the release of the same
        // handle, in that order.
        UpdateController.queryUpdate(42);
        StartApp.waitForGLThread();
        assertEquals(List.of("function 42 <- 0", "release 42"), StartApp.logs("Cocos2dxLuaJavaBridge"));
    }
}
