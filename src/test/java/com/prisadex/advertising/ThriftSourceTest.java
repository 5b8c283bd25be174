/*
 * Checks ThriftSource end to end under Robolectric against a local AdServer that serves ad-1 and
 * ad-2. setUp fixes ANDROID_ID and wires AdManager to a background Handler that queues each
 * message as "what" or "what text". It also aims a new source at the server. tearDown stops the
 * server and restores the Locale that a test may change.
 */
package com.prisadex.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.prisadex.server.AdServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ThriftSourceTest {

	/**
	 * Filled on the handler thread and drained on the test thread, so it needs a thread-safe
	 * queue.
	 */
	private final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
	private Context context;
	private AdServer server;
	private ThriftSource source;
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws IOException {
		context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		server = new AdServer("ad-1", "ad-2");
		HandlerThread thread = new HandlerThread("messages");
		thread.start();
		AdManager.getInstance().init(new AdService(context, "app-1"), new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what + (msg.obj == null ? "" : " " + msg.obj));
			}
		});
		source = new ThriftSource(context);
		source.setSource(server.url());
	}

	@After
	public void tearDown() {
		server.stop();
		Locale.setDefault(locale);
	}

	private String retrieve() throws InterruptedException {
		source.retrieveAds();
		// Only the first message is taken, and null means nothing came within 30 s; any later
		// message stays queued for the next call.
		return messages.poll(30, TimeUnit.SECONDS);
	}

	private String file(String name) throws IOException {
		File file = new File(context.getFilesDir(), name);
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
	}

	@Test
	public void getSourceCarriesTheAppAndDeviceFacts() throws Exception {
		// Under a German default locale a locale-sensitive %f would print 1,500000, so the
		// expected lat=1.500000 checks that the coordinates ignore the locale.
		Locale.setDefault(Locale.GERMANY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(1.5);
		location.setLongitude(-2.25);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		String size = metrics.widthPixels + "x" + metrics.heightPixels;
		// Expects the whole query in a fixed order, so adding or reordering a parameter breaks
		// this test; d carries the URL-encoded Build.MODEL.
		assertEquals(server.url() + "?appID=app-1&appv=1.0&p=2&build=2.2.9.1&AR=" + size + "&SR=" + size
				+ "&udid=ef9a3303c459399446370c0bd5a326de2d934668&lat=1.500000&lon=-2.250000&d="
				+ URLEncoder.encode(Build.MODEL, "UTF-8") + "&v=" + Build.VERSION.RELEASE, source.getSource());
	}

	@Test
	public void retrieveAdsDownloadsNewAdsOnlyOnce() throws Exception {
		// The first retrieve downloads both ads, and each file holds the body that /content/<id>
		// returns.
		assertEquals("3", retrieve());
		assertEquals("ad ad-1", file("ad-1"));
		assertEquals("ad ad-2", file("ad-2"));
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
		// The file is deleted but its ads row is not, so the second retrieve shows that ads
		// already stored are skipped.
		context.deleteFile("ad-1");
		assertEquals("3", retrieve());
		assertNull(file("ad-1"));
	}

	@Test
	public void retrieveAdsFromAFileProcessesItTheSameWay() throws Exception {
		File response = new File(context.getFilesDir(), "response");
		InputStream body = new URL(server.url()).openStream();
		Files.copy(body, response.toPath());
		body.close();
		// An absolute path, not http(s), so h reads the saved response as a file.
		source.setSource(response.getPath());
		assertEquals("3", retrieve());
		assertEquals("ad ad-2", file("ad-2"));
	}

	@Test
	public void withoutNetworkRetrieveAdsSends1() throws Exception {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("1", retrieve());
		assertNull(file("ad-1"));
	}

	@Test
	public void aBodyThatIsNotThriftOrAMissingFileSends2() throws Exception {
		// /content/x answers 200 with a short text body that is not a Thrift response, so parsing
		// fails and message 2 is sent.
		source.setSource(server.url().replace("/ad", "/content/x"));
		String message = retrieve();
		assertTrue(message, message.startsWith("2 Could not process thrift: "));
		// A path in the files dir that nothing creates, so the file branch reports it as missing.
		String missing = new File(context.getFilesDir(), "missing").getPath();
		source.setSource(missing);
		assertEquals("2 DataSource does not exist: " + missing, retrieve());
	}

	@Test
	public void afterWillShutdownNothingIsStoredOrDownloaded() throws Exception {
		// After willShutdown the retrieve still ends with 3 but stores and downloads nothing. A
		// fresh ThriftSource then downloads ad-1, so the shutdown belongs to the one instance and
		// ad-1 was never stored.
		source.willShutdown();
		assertEquals("3", retrieve());
		assertNull(file("ad-1"));
		source = new ThriftSource(context);
		source.setSource(server.url());
		assertEquals("3", retrieve());
		assertEquals("ad ad-1", file("ad-1"));
	}

}
