/*
 * Prints the banner's visibility and gravity after each step: create, each ad call, pause and
 * resume. Nothing is asserted, so the output is meant for reading.
 */
package com.syleno.games.roastedchickens;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.menue.ad.MenueAdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts MainActivity as Android does, then does what the game's Unity scripts do:
 * mvn -B test -Dtest=MainActivityStart
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStart {

	private MenueAdLayout banner;

	@Test
	public void start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Child 0 of the content FrameLayout is the game view from setContentView, and child 1 is
		// the banner added after it; any other order breaks this cast.
		banner = (MenueAdLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(1);
		print("started");
		activity.changeAdsPos(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		print("changeAdsPos(TOP | CENTER_HORIZONTAL)");
		activity.undisplayAds();
		print("undisplayAds()");
		activity.displayAds();
		print("displayAds()");
		controller.pause();
		print("paused");
		controller.resume();
		print("resumed");
	}

	private void print(String step) {
		// Runs posted main-thread work first, since the activity's ad calls may post their view
		// changes instead of applying them at once.
		ShadowLooper.idleMainLooper();
		int gravity = ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
		System.out.println(step + ": banner " + (banner.getVisibility() == View.VISIBLE ? "visible" : "invisible")
				+ ", gravity " + Gravity.toString(gravity));
	}

}
