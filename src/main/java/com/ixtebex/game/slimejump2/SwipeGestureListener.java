/*
 * Gesture callbacks for the game activity. A touch-down is handed to the activity, a fling becomes
 * a horizontal distance for the game view, and every other gesture is consumed without action.
 */
package com.ixtebex.game.slimejump2;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private AgileBuddyActivity activity;
	
	SwipeGestureListener(AgileBuddyActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	/* Functions that we use in this application. */
    
    @Override
    public final boolean onDown(MotionEvent e)
    {
    	// Returning true reports the down event as handled.
    	this.activity.onTouchDown(e);
    	return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	Log.v("DEBUG", "onFling");
    	// Start x minus end x, so a fling from x 300 to x 100 gives 200, positive when moving
    	// left; it is passed to onSwipe with false.
    	float deltaX = e1.getX() - e2.getX();
    	this.activity.gameView.onSwipe(false, deltaX);
    	return true;
    }

    /* Functions that we do not need in this application. */
    
    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
    	return true;
    }
    
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
    	return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
    	return true;
    }
    
    @Override
    public final void onLongPress(MotionEvent e)
    {
    	return;
    }

    @Override
    public final void onShowPress(MotionEvent e)
    {
    	return;
    }
}
