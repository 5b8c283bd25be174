/*
 * Pairs the app's Context with its ad-network id; the SDK's other classes read context directly.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app that shows the ads: its Context and its application id on the ad network.
 */
public class AdService {

	final Context context;
	private final String applicationId;

	public AdService(Context theContext, String theApplicationId) {

		context = theContext;
		applicationId = theApplicationId;
	}

	String getApplicationId() {

		return applicationId;
	}

	/**
	 * The app's versionName.
	 */
	String getApplicationVersion() {

		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An app that cannot find its own package reports an empty version instead of failing.
			return "";
		}
	}

}
