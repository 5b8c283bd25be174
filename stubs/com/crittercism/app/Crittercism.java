/*
 * Stand-in for Crittercism's crash reporting, whose service is not rebuilt here: init installs a
 * default uncaught-exception handler that logs the crash with the app id, then hands the crash on
 * to the handler that was there before.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {

	private static boolean installed;

	public static synchronized void init(Context context, final String appId) {
		if (installed) {
			return;
		}
		installed = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e("Crittercism", "Crash in app " + appId + " on " + thread.getName(), ex);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

}
