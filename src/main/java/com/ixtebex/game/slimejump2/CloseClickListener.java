/*
 * Records an ad click through AdConfig, then closes the splash activity it was built with.
 */
package com.ixtebex.game.slimejump2;

import android.view.View;

import com.ads.promo.AdConfig;

final class CloseClickListener implements View.OnClickListener
{
	private AdSplash splash;
	
	CloseClickListener(AdSplash splash)
	{
		this.splash = splash;
	}

	@Override
	public final void onClick(View v)
	{
		AdConfig.recordClick();
		splash.finish();
	}
}
