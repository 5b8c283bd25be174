/*
 * Keeps one shared AdManager; init must run before the SDK's other classes are used, because they
 * read mService.context without null checks.
 */
package com.prisadex.advertising;

import android.os.Handler;

/**
 * The SDK's shared state: the AdService of the app that shows the ads, and the Handler that hears
 * the SDK's messages: 1, no network; 2, an error, with its text; 3, done.
 */
public class AdManager {

	private static final AdManager instance = new AdManager();

	AdService mService;
	private Handler handler;

	public static AdManager getInstance() {

		return instance;
	}

	/**
	 * Called by the app before any ad is retrieved.
	 */
	public void init(AdService service, Handler theHandler) {

		mService = service;
		handler = theHandler;
	}

	/**
	 * Drops the message silently while no Handler is set; text arrives as msg.obj on the Handler's
	 * own thread.
	 */
	void sendMessage(int what, String text) {

		if (handler != null) {
			handler.obtainMessage(what, text).sendToTarget();
		}
	}

}
