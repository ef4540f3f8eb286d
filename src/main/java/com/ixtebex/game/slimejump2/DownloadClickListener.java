/*
 * Download button handler. It logs, records an ad click through AdConfig, then starts a VIEW
 * intent from the splash activity so the system opens AdConfig's download URL.
 */
package com.ixtebex.game.slimejump2;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ads.promo.AdConfig;

final class DownloadClickListener implements View.OnClickListener {
    private AdSplash splash;

    DownloadClickListener(AdSplash splash)
    {
        this.splash = splash;
    }

    @Override
    public final void onClick(View view)
    {
        Log.v("AdSplash", "btnDownload, getShowGameId()" );
        AdConfig.recordClick();
        splash.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.getDownloadUrl())));
    }
}
