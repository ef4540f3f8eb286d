/* Stand-in for the ad network's promo SDK, which is not rebuilt here: it counts the clicks
 * recorded and gives addresses on this machine in place of the network's. */
package com.ads.promo;

public final class AdConfig
{
	public static int clicks;

	public static void recordClick()
	{
		clicks++;
	}

	public static String getDownloadUrl()
	{
		return "http://localhost/download";
	}

	public static String getMoreGameUrl()
	{
		return "http://localhost/more-games";
	}

	public static String getPromoUrl()
	{
		return "http://localhost/promo";
	}
}
