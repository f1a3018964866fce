/*
 * Application class whose onCreate is implemented in native code rather than Java.
 */
package com.meltevia.qngs;

import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {
	
	@Override
	public native void onCreate();
	
}
