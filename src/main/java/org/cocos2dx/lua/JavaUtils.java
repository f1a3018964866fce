/*
 * Static helpers that read device identifiers and the Wi-Fi IP through the activity stored by init
 * and return them as text, so init must run before any getter is called. getDeviceInfo gathers the
 * values and joins them into one JSON object string by hand.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class JavaUtils {
	
	private static MyAppActivity activity;
	
	/**
	 * 获取手机信息
	 * @return
	 */
	public static String getDeviceInfo()
	{
		WifiManager wifi = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifi.getConnectionInfo();
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		// A missing IMEI or SIM serial is replaced with an empty string so the JSON holds ""
		// instead of the word null for those fields.
		if (imei == null) {
			imei = ""; 
		}
		String simId = telephonyManager.getSimSerialNumber();
		if (simId == null) {
			simId = "";
		}
		String mac = winfo.getMacAddress();
		String ips = JavaUtils.getHostIpAddress();
		// The tel field is always sent empty.
		String tel = "";
		
		// 手动拼接JSON字符串
		String json = "{";
		json += "\"imei\":\"" + imei + "\",";
		json += "\"simID\":\"" + simId + "\",";
		json += "\"macAddr\":\"" + mac + "\",";
		json += "\"ipAddr\":\"" + ips + "\",";
		json += "\"tel\":\"" + tel + "\"}";
		return json;
	}
	
    /** 
     * 获取本地IP.<br>
     * @return 返回本地IP地址
     */    
    public static String getHostIpAddress() {
    	WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);// 获取wifi服务
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
		// The Wi-Fi address int holds the first octet in its lowest byte, so octets are read low
		// byte first; e.g. 0x0101A8C0 gives 192.168.1.1.
		int ip0 = ipAddress & 0xff;
		// Unsigned shift, so a high octet of 128 or more does not drag sign bits into the later
		// masks.
		ipAddress >>>= 8;
		int ip1 = ipAddress & 0xff;
		ipAddress >>>= 8;
		int ip2 = ipAddress & 0xff;
		ipAddress >>>= 8;
		int ip3 = ipAddress & 0xff;
		String ip = ip0 + "." + ip1 + "." + ip2+"."+ip3;
		return ip;
    }

	/**
	 * 获取main activity
	 * @return main activity
	 */
	public static MyAppActivity getMainActivity()
	{
		return activity;
	}
	
	/**
	 * 初始化
	 * @param activity
	 */
	public static void init(MyAppActivity activity)
	{
		JavaUtils.activity = activity;
	}
}
