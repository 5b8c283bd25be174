/*
 * Stand-in for the Menue ad network's banner, which is not rebuilt here: it fetches nothing and
 * shows a solid bar of a banner's size (320x50 dp) with the word "Ad".
 */
package cn.menue.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MenueAdLayout extends FrameLayout {

	public MenueAdLayout(Context context) {
		super(context);
		float dp = context.getResources().getDisplayMetrics().density;
		TextView bar = new TextView(context);
		bar.setText("Ad");
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.BLACK);
		bar.setBackgroundColor(Color.YELLOW);
		addView(bar, new FrameLayout.LayoutParams((int) (320 * dp), (int) (50 * dp)));
	}

}
