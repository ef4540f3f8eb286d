package com.ixtebex.game.slimejump2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The launcher: shows the game view, feeds every touch to the gesture detector and opens the ad
 * splash once at start.
 */
public final class AgileBuddyActivity extends Activity
{
	AgileBuddyView gameView;
	private GestureDetector gestureDetector;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		gameView = new AgileBuddyView(this);
		setContentView(gameView);
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
		// Opens the splash only on a fresh start; a recreation with saved state does not open it
		// again.
		if (savedInstanceState == null)
		{
			startActivity(new Intent(this, AdSplash.class));
		}
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// Every touch goes to the detector; taps and swipes reach the game only through its
		// listener.
		return gestureDetector.onTouchEvent(event);
	}
	
	final void onTouchDown(MotionEvent e)
	{
		gameView.onTouchDown(e.getX(), e.getY());
	}
	
	final void restart()
	{
		gameView.startLevel(gameView.level);
	}
}
