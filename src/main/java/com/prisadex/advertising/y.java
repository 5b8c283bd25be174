/*
 * Reads the device model and Android release once, when the class loads.
 */
package com.prisadex.advertising;

import android.os.Build;

/**
 * The device's model and Android version.
 */
final class y {

	static final String ANDROID_DEVICE = Build.MODEL;
	static final String ANDROID_VERSION = Build.VERSION.RELEASE;

}
