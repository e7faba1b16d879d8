/*
 * Shows a portrait splash with no title bar and the logo stretched over a white background, then
 * leaves closing to LogoExitTask running on a Timer.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import com.belbetra.navimate.R;

import java.util.Timer;

public class LogoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which is why it comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ImageView imgView = new ImageView(this);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imgView.setLayoutParams(lp);
		imgView.setScaleType(ScaleType.FIT_XY);
		imgView.setBackgroundColor(0xffffffff);
		imgView.setImageResource(R.drawable.logo);
		setContentView(imgView);
		Timer exitTimer = new Timer();
		// The task gets exitTimer itself, the only reference once onCreate returns, so the
		// repeating schedule (first at 3 s, then every 1 s) can be stopped only through it.
		exitTimer.schedule(new LogoExitTask(this, exitTimer), 3000, 1000);
	}
}
