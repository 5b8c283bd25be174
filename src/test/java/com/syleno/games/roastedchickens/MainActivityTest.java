/*
 * Each test launches a fresh MainActivity through create, start and resume and takes the banner as
 * the content frame's second child. It flushes the main looper before reading the banner, since ad
 * calls may post their changes. The session test reads MobclickAgent's log lines.
 */
package com.syleno.games.roastedchickens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private View banner;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		banner = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(1);
	}

	private int gravity() {
		ShadowLooper.idleMainLooper();
		return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
	}

	@Test
	public void onCreateShowsTheBannerAtTheBottomCentre() {
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity());
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void undisplayAdsHidesTheBannerAndDisplayAdsShowsIt() {
		activity.undisplayAds();
		// undisplayAds may post its change, so the looper is flushed before each visibility check.
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		activity.displayAds();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void changeAdsPosMovesTheBanner() {
		activity.changeAdsPos(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity());
	}

	@Test
	public void pauseAndResumeReportTheSession() {
		controller.pause();
		controller.resume();
		String sessions = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			sessions += item.msg + "\n";
		}
		// Expects three lines: setup's resume starts a session, pause ends it with a length in ms,
		// and resume starts another. (?s) lets .* cross newlines, and matches() needs the whole
		// log to fit.
		assertTrue(sessions, sessions.matches("(?s)Session started: .*MainActivity\nSession ended: .*MainActivity, \\d+ ms\nSession started: .*MainActivity\n"));
	}

}
