/*
 * Promo button handler. It records an ad click through AdConfig, then opens AdConfig's promo URL
 * with a VIEW intent started from the splash activity.
 */
package com.ixtebex.game.slimejump2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ads.promo.AdConfig;

final class PromoClickListener implements View.OnClickListener
{
	private AdSplash splash;
	
	PromoClickListener(AdSplash splash)
	{
		this.splash = splash;
	}

	@Override
	public final void onClick(View v)
	{
		AdConfig.recordClick();
		splash.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.getPromoUrl())));
	}
}
