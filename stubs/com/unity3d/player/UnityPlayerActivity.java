/*
 * Stand-in for the Unity engine's activity, which is not rebuilt here: a plain Activity whose
 * content is one solid view where the game's view would be.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View game = new View(this);
		game.setBackgroundColor(Color.DKGRAY);
		setContentView(game);
	}

}
