package com.ixtebex.game.slimejump2;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;

/**
 * The promo splash: its image and buttons open the ad's addresses or close it, and after 5 s the
 * timer closes it if it is still in front.
 */
public final class AdSplash extends Activity
{
	/**
	 * True only between onResume and onPause, so the timer's close takes effect only while the
	 * splash is in front, as AdSplashTest checks.
	 */
	boolean canFinish;
	SplashHandler handler;
	private Timer timer;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		findViewById(R.id.promo).setOnClickListener(new PromoClickListener(this));
		findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.download).setOnClickListener(new DownloadClickListener(this));
		findViewById(R.id.more_games).setOnClickListener(new MoreGameClickListener(this));
		handler = new SplashHandler(this);
		timer = new Timer();
		// Fires once, 5000 ms after creation, on the Timer's own thread rather than the main one.
		timer.schedule(new SplashTimerTask(this), 5000);
	}
	
	@Override
	protected final void onResume()
	{
		super.onResume();
		canFinish = true;
	}
	
	@Override
	protected final void onPause()
	{
		super.onPause();
		canFinish = false;
	}
	
	@Override
	protected final void onDestroy()
	{
		// Cancels the pending task so it cannot fire after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
}
