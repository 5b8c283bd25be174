/*
 * Wraps android.util.Log at debug (a), error (c) and info (d) levels. An x instance downloads one
 * ad on the calling thread and logs I/O failures instead of throwing them.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.util.Log;

import com.prisadex.analytics.BinaryResponseHandler;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The SDK's log, under one tag, and the task that downloads an advertisement into the app's file
 * named after its id.
 */
final class x {

	private static final String TAG = "PrisadexSDK";

	private final ae advertisement;

	x(ae theAdvertisement) {

		advertisement = theAdvertisement;
	}

	static void a(String message) {

		Log.d(TAG, message);
	}

	static void c(String message) {

		Log.e(TAG, message);
	}

	static void d(String message) {

		Log.i(TAG, message);
	}

	/**
	 * Downloads the advertisement's content.
	 */
	void a() {

		HttpClient client = new DefaultHttpClient();
		try {
			// BinaryResponseHandler throws for any status of 300 or more, so a 404 lands in the
			// catch and no file is written.
			byte[] content = client.execute(new HttpGet(advertisement.url), new BinaryResponseHandler());
			// MODE_PRIVATE truncates any existing file of that name, so a repeat download replaces
			// the earlier one.
			FileOutputStream stream = AdManager.getInstance().mService.context.openFileOutput(advertisement.d(), Context.MODE_PRIVATE);
			stream.write(content);
			stream.close();
		} catch (IOException e) {
			c("Could not download advertisement " + advertisement.d() + ": " + e.toString());
		} finally {
			// Releases the client's connections on success and failure alike.
			client.getConnectionManager().shutdown();
		}
	}

}
