/*
 * Timer task that sends a message with what set to 1 to the splash's handler, so finishing runs on
 * the handler's thread and not on the Timer's thread.
 */
package com.ixtebex.game.slimejump2;

import android.os.Message;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask
{
	private AdSplash splash;
	
	SplashTimerTask(AdSplash splash)
	{
		this.splash = splash;
	}
	
	@Override
	public final void run()
	{
		Message message = new Message();
		message.what = 1;
		splash.handler.sendMessage(message);
	}
}
