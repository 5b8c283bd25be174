/*
 * Fetches a Thrift binary ad response and hands its bytes to processResponse. requestFromServer
 * gets the bytes by HTTP GET from sourceUrl plus a device query string, and loadFromFile reads
 * them from a local file at sourceUrl. processResponse decodes them into MMSlotZeroResponse, walks
 * its ad downloads and reports the outcome to AdManager through message codes. retrieveAds runs
 * retrieveTask on a new thread, so the work happens off the caller's thread. willShutdown sets a
 * volatile flag that the decoding loop checks before storing each ad, and the HTTP path holds a
 * partial wake lock while it requests and processes.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.prisadex.analytics.BinaryResponseHandler;
import com.prisadex.thrift.MMAdDownload;
import com.prisadex.thrift.MMSlotZeroResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * This ad adapter parses advertising responses in Thrift format. 
 * 
 */
public class ThriftSource implements ad {

	PowerManager.WakeLock wakeLock;
	Context context;
	/**
	 * Used either as a URL prefix that buildQueryString's output is appended to, or as a file path
	 * when loadFromFile runs; setSource replaces it.
	 */
	String sourceUrl = "http://a.medialytics.com/ad";

	/**
	 * Volatile, so a write from willShutdown on one thread is seen by processResponse on the
	 * retrieval thread.
	 */
	private volatile boolean shuttingDown = false; // indicates we are shutting down

	private Runnable retrieveTask = new h(this);

	public ThriftSource(Context theContext) {

		context = theContext;
	}

	@Override
	public void setSource(String newSource) {

		sourceUrl = newSource;

	}

	public String getSource() {

		return sourceUrl + buildQueryString();

	}

	public void pauseDownloads() {


	}

	public void resumeDownloads() {


	}
	
	/**
	 * Starts retrieving ads on a background thread.
	 */
	@Override
	public void retrieveAds() {

		// Each call starts a separate thread, so overlapping calls can run retrieveTask
		// concurrently.
		new Thread(retrieveTask).start();

	}

	/**
	 * Prepares this ad source for an impending shutdown.
	 */
	@Override
	public void willShutdown() {

		shuttingDown = true;

	}

	/**
	 * Constructs a query string suitable for sending to the ad server.
	 * 
	 * @return (non-localized) query string in this format: ?<key1>=<value1>&<key2>=<value2>
	 */
	static String buildQueryString() {

		String queryString = null;

		AdManager adManager = AdManager.getInstance();

		// Collect values
		String appId = adManager.mService.getApplicationId();
		String versionCode = adManager.mService.getApplicationVersion();
		String androidId = z.a(z.d());
		
		DisplayMetrics metrics = new DisplayMetrics();
		z.c().getMetrics(metrics);
		// For example, a 480 by 800 display gives "480x800", and that same value fills both AR and
		// SR below.
		String screenResolution = metrics.widthPixels + "x" + metrics.heightPixels;
		
		// Obtain location
		double[] location = z.e();

		// Build and encode query string
		try {

			// Locale.US makes %f use a dot and six decimal places, so a latitude of 12.5 becomes
			// 12.500000, and location must hold at least two entries. appId, the resolution and
			// udid go in unencoded, while the version and device fields are URL-encoded.
			queryString = String.format(Locale.US, "?appID=%s&appv=%s&p=2&build=%s&AR=%s&SR=%s&udid=%s&lat=%f&lon=%f&d=%s&v=%s", appId, URLEncoder.encode(versionCode, "UTF-8"), "2.2.9.1", screenResolution, screenResolution, androidId, location[0], location[1], URLEncoder.encode(y.ANDROID_DEVICE, "utf-8"), URLEncoder.encode(y.ANDROID_VERSION, "utf-8"));


		} catch (UnsupportedEncodingException e) {

			x.d("UTF-8 is not a supported encoding on this device: " + e.toString());

		}

		// Stays null if encoding throws, because the assignment never completes.
		return queryString;

	}
	
	/**
	 * Processes advertising response received from the ad server.
	 * @param responseBytes the Thrift-serialized response
	 */
	final void processResponse(byte[] responseBytes) {
		
		AdManager adManager = AdManager.getInstance();

		MMSlotZeroResponse thriftObject = new MMSlotZeroResponse();
		try {
			// Since libthrift 0.14 the constructor may throw a TTransportException, a TException too.
			TDeserializer deserializer = new TDeserializer(
					new TBinaryProtocol.Factory());
			// The binary protocol must match the server's serialization; a mismatch surfaces as a
			// TException.
			deserializer.deserialize(thriftObject, responseBytes);

		} catch (TException ex) {

			adManager.sendMessage(2, "Could not process thrift: " + ex.toString());
			// Returning here skips message 3, so a decode failure is reported only by message 2.
			return;

		}

		x.a("Advertisements in response: " + thriftObject.getAdDownloadsSize());

		ArrayList<ae> newAdvertisements = new ArrayList<ae>();
		Iterator<MMAdDownload> adDownloadIterator = thriftObject
				.getAdDownloadsIterator();

		a theStorage = new a();

		while (adDownloadIterator.hasNext()) {

			MMAdDownload nextAd = adDownloadIterator.next();
			ae anAdvertisement = ae.a(nextAd);

			// add to database
			if (!shuttingDown) {
				
				if (theStorage.a.c(anAdvertisement)) {
					
					// Already stored
					anAdvertisement.a(true);
					
				} else {
				
					// Download ad
					x theDownloadTask = new x(anAdvertisement);
					theDownloadTask.a();
					
					
				}
				
				theStorage.a.a(anAdvertisement);
				x.d("Loaded advertisement: " + anAdvertisement.d());
				
				
			}

		}

		if (!shuttingDown) {
			
			// Runs once after the loop, not per ad, and is skipped once shutting down.
			theStorage.a();
			
		}
		
		
		// Sent whether or not shutdown was requested, marking that this response has been handled.
		adManager.sendMessage(3, null);


	}

	/**
	 * Requests advertisements from the ad server and processes the response.
	 */
	static void requestFromServer(ThriftSource source) {

		AdManager adManager = AdManager.getInstance();

		if (!z.b()) {

			x.a("No network connection. Cannot complete ad server request...");
			// When z.b() returns false, no request is made and no wake lock is taken.
			adManager.sendMessage(1, null);

		} else {

			String requestUrl = source.sourceUrl.concat(buildQueryString());
			x.a("Ad Server URL: " + requestUrl);

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(requestUrl);
			BinaryResponseHandler responseHandler = new BinaryResponseHandler();

			// A new lock is created and acquired only when none is held, so a lock still held from
			// an earlier request is reused rather than stacked.
			if (source.wakeLock == null || !source.wakeLock.isHeld()) {

				source.wakeLock = ((PowerManager) source.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PrisadexUniversalSDK");
				try {
					source.wakeLock.acquire();
				} catch (SecurityException e) {
					// Without the lock the request still goes ahead; the isHeld check below then
					// skips the release.
					x.c("Unable to acquire the partial wake lock..." + e.toString());
				}

			}

			byte[] responseBytes;
			try {
				responseBytes = client.execute(request, responseHandler);
			} catch (ClientProtocolException e) {
				x.c("Error processing ad server response: " + e.toString());
				responseBytes = null;
			} catch (IOException e) {
				x.c("Error processing ad server response: " + e.toString());
				responseBytes = null;
			}

			client.getConnectionManager().shutdown();

			// A body of 0 or 1 byte counts as empty and still ends with message 3, just like a
			// processed response.
			if (responseBytes != null && responseBytes.length > 1) {
				source.processResponse(responseBytes);
			} else {
				x.d("Empty response returned from the ad server");
				adManager.sendMessage(3, null);
			}

			if (source.wakeLock != null && source.wakeLock.isHeld()) {
				source.wakeLock.release();
			}

		}

	}

	/**
	 * Reads an advertising response from the local file named by the source.
	 */
	static void loadFromFile(ThriftSource source) {

		AdManager adManager = AdManager.getInstance();

		// Here sourceUrl is treated as a filesystem path, and no query string is appended.
		File sourceFile = new File(source.sourceUrl);
		if (sourceFile.exists()) {

			try {
				FileInputStream stream = new FileInputStream(sourceFile);
				// The buffer is sized from the file length cast to int, and the whole buffer goes
				// to processResponse at once.
				byte[] responseBytes = new byte[(int) sourceFile.length()];
				stream.read(responseBytes);
				stream.close();
				source.processResponse(responseBytes);
			} catch (IOException e) {
				adManager.sendMessage(2, "Error reading source: " + e.toString());
			}

		} else {

			adManager.sendMessage(2, "DataSource does not exist: " + source.sourceUrl);

		}

	}

}
