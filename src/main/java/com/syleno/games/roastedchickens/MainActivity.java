/*
 * Unity game activity that calls Crittercism.init, adds an ad layout at the bottom centre and lets
 * callers show, hide or move it. Each change is posted to m_handler, so it runs on the thread that
 * created the handler in onCreate. The analytics agent is told of every pause and resume.
 */
package com.syleno.games.roastedchickens;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.menue.ad.MenueAdLayout;

import com.crittercism.app.Crittercism;
import com.syleno.tools.general.android.development.AndroidExt;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	
	private MenueAdLayout mad;
	private static AndroidExt m_android;
	private Handler m_handler;
	private final static String CRITTERCISM_APP_ID = "YOUR_CRITTERCISM_APP_ID";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crittercism.init(getApplicationContext(), CRITTERCISM_APP_ID);
		m_android = new AndroidExt(this);
		mad = m_android.addMenueAdLayoutBtn(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mad.setVisibility(MenueAdLayout.VISIBLE);
		
		m_handler = new Handler();
	}
	
	public void displayAds() {
		// The Thread serves only as a Runnable: Handler.post calls its run method on the handler's
		// thread, and no new thread is started.
		m_handler.post(new Thread(new Runnable() {
			@Override
			public void run() {
				mad.setVisibility(MenueAdLayout.VISIBLE);
			}
		}));
	}
	
	public void undisplayAds() {
		m_handler.post(new Thread(new Runnable() {
			@Override
			public void run() {
				mad.setVisibility(MenueAdLayout.INVISIBLE);
			}
		}));
	}
	
	public void changeAdsPos( final int p_gravity) {
		// Does nothing until m_android and mad have been set.
		if (m_android != null && mad != null) {
			m_handler.post(new Thread(new Runnable() {
				@Override
				public void run() {
					// The new params replace the old ones entirely; for example, Gravity.TOP |
					// Gravity.CENTER_HORIZONTAL moves the ad to the top centre at wrap-content
					// size.
					ViewGroup.LayoutParams lp =  new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							p_gravity);
					mad.setLayoutParams(lp );
					mad.invalidate();
				}
			}));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		com.mobclick.android.MobclickAgent.onPause( this );
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		com.mobclick.android.MobclickAgent.onResume( this );
	}
	
}
