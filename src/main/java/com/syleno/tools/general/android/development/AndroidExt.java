/*
 * Wraps the game's Activity for adding views. Each call builds and adds a new banner, so repeated
 * calls stack banners.
 */
package com.syleno.tools.general.android.development;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.menue.ad.MenueAdLayout;

/**
 * Android helpers for the game's activity.
 */
public class AndroidExt {

	private Activity m_activity;

	public AndroidExt(Activity p_activity) {
		m_activity = p_activity;
	}

	/**
	 * Adds a Menue ad banner over the activity's content, placed by p_gravity, and returns it.
	 */
	public MenueAdLayout addMenueAdLayoutBtn(int p_gravity) {
		MenueAdLayout layout = new MenueAdLayout(m_activity);
		// addContentView keeps the game's view and adds the banner to the content FrameLayout,
		// where gravity places it at its wrapped size.
		m_activity.addContentView(layout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				p_gravity));
		return layout;
	}

}
