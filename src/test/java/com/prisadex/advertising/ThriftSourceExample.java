/*
 * Runs one full fetch against a local AdServer. It gives the device a fixed ANDROID_ID and wires
 * AdManager to a Handler that prints and queues each message. It then retrieves ads, waits for
 * message 3 and prints every file the app now holds. Nothing is asserted; it only shows what
 * happens.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;

import com.prisadex.server.AdServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK caller's part, against the stand-in ad server: mvn -B test -Dtest=ThriftSourceExample
 */
@RunWith(RobolectricTestRunner.class)
public class ThriftSourceExample {

	@Test
	public void example() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Gives the device a fixed ANDROID_ID, the value that z.d reads.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
		AdServer server = new AdServer("ad-1", "ad-2");
		final BlockingQueue<Integer> messages = new LinkedBlockingQueue<Integer>();
		// Messages are handled on this thread, not the test's thread, so the blocking queue
		// carries them back.
		HandlerThread thread = new HandlerThread("messages");
		thread.start();
		AdManager.getInstance().init(new AdService(context, "example-app"), new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("message " + msg.what + (msg.obj == null ? "" : ": " + msg.obj));
				messages.add(msg.what);
			}
		});
		ThriftSource source = new ThriftSource(context);
		source.setSource(server.url());
		System.out.println(source.getSource());
		source.retrieveAds();
		Integer message;
		do {
			// poll returns null after 30 s of silence, which ends the loop just as message 3 does;
			// messages 1 and 2 keep it waiting.
			message = messages.poll(30, TimeUnit.SECONDS);
		} while (message != null && message != 3);
		for (String name : context.fileList()) {
			System.out.println("downloaded " + name + ": " + new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath())));
		}
		server.stop();
	}

}
