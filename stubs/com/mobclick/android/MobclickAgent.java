/*
 * Stand-in for Umeng's session analytics, whose service is not rebuilt here: it logs a session's
 * start on resume and its length on pause, for each context.
 */
package com.mobclick.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static final Map<Context, Long> starts = new WeakHashMap<Context, Long>();

	public static synchronized void onResume(Context context) {
		starts.put(context, SystemClock.elapsedRealtime());
		Log.i(TAG, "Session started: " + context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		Long start = starts.remove(context);
		if (start != null) {
			Log.i(TAG, "Session ended: " + context.getClass().getName() + ", "
					+ (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}

}
