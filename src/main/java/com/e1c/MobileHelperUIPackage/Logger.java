/*
 * Sends each message to the Android log at verbose level under one tag.
 */
package com.e1c.MobileHelperUIPackage;

import android.util.Log;

public class Logger {

    private static final String TAG = "MobileHelperUI";
	
    public static void out(String strToLog) {
    		Log.v(TAG, strToLog);
    }
}
