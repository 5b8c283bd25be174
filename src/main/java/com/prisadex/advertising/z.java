/*
 * Every static helper reaches system services through AdManager's stored context, so each one
 * needs init to have run. None of them caches, so each call reads the current state.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device's facts, read through the AdService's Context.
 */
final class z {

	private static Context context() {

		return AdManager.getInstance().mService.context;
	}

	/**
	 * The hex SHA-1 of value.
	 */
	static String a(String value) {

		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8));
			// %040x pads with zeros to 40 hex digits even when the digest starts with 0x00; signum
			// 1 keeps the BigInteger non-negative.
			return String.format("%040x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1, so this case is not expected in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether a network is connected.
	 */
	static boolean b() {

		NetworkInfo network = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which counts as disconnected; a network that is still
		// connecting also gives false.
		return network != null && network.isConnected();
	}

	static Display c() {

		return ((WindowManager) context().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	static String d() {

		return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * {latitude, longitude} of the last known network location, {0, 0} when there is none or the
	 * app may not read it.
	 */
	static double[] e() {

		try {
			Location last = ((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last != null) {
				return new double[] { last.getLatitude(), last.getLongitude() };
			}
		} catch (SecurityException e) {
			x.c("No permission to read the location: " + e.toString());
		}
		// Also reached when there is no fix, so callers cannot tell this from a real fix at 0, 0.
		return new double[] { 0, 0 };
	}

}
