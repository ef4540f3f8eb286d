/*
 * More-games button handler that logs AdConfig's more-games URL and opens it with a VIEW intent
 * started from the splash activity.
 */
package com.ixtebex.game.slimejump2;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ads.promo.AdConfig;

final class MoreGameClickListener implements View.OnClickListener
{
	private AdSplash splash;
	
	MoreGameClickListener(AdSplash splash)
	{
		this.splash = splash;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("AdSplash", "moreGame.click(), more url=" + AdConfig.getMoreGameUrl());
		// Any exception from starting the activity, such as no app able to open the URL, is
		// swallowed, so the click does nothing.
		try
		{
            splash.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.getMoreGameUrl())));
        }
		catch(Exception e)
		{}
	}
}
