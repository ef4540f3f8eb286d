/*
 * Closes the splash activity whenever any message arrives, but only if its canFinish flag is set
 * at delivery; otherwise the message is dropped.
 */
package com.ixtebex.game.slimejump2;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler
{
	private AdSplash splash;
	
	SplashHandler(AdSplash splash)
	{
		this.splash = splash;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		if(splash.canFinish)
		{
			splash.finish();
		}
	}
}
