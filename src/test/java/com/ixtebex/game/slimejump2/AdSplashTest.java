/*
 * Checks the ad splash under Robolectric, built from the intent the game activity starts: the
 * timer finishes it only while resumed, close counts a click and finishes, and the three links
 * open their addresses, only download and promo counting clicks. AdConfig.clicks is static, so
 * each test compares with the value read at its start.
 */
package com.ixtebex.game.slimejump2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ads.promo.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdSplashTest
{
	private ActivityController<AdSplash> controller;
	private AdSplash splash;

	@Before
	public void startFromTheGame()
	{
		AgileBuddyActivity game = Robolectric.setupActivity(AgileBuddyActivity.class);
		// Building from the game's started intent gives the splash the same intent it gets in the
		// app.
		controller = Robolectric.buildActivity(AdSplash.class, shadowOf(game).getNextStartedActivity()).setup();
		splash = controller.get();
	}

	@Test
	public void timerFinishesTheSplashOnlyWhileInFront() throws InterruptedException
	{
		controller.pause();
		// Running the task directly while paused checks the canFinish guard without waiting for
		// the 5 s timer.
		new SplashTimerTask(splash).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(splash.isFinishing());
		controller.resume();
		// After resume the real timer fires on its own thread, so the loop idles the main looper
		// until the splash finishes, 8 s at most.
		long end = System.currentTimeMillis() + 8000;
		while (!splash.isFinishing() && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(splash.isFinishing());
	}

	@Test
	public void closeCountsAClickAndFinishes()
	{
		int clicks = AdConfig.clicks;
		splash.findViewById(R.id.close).performClick();
		assertEquals(clicks + 1, AdConfig.clicks);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void eachLinkViewsItsAddressAndOnlyDownloadAndPromoCountAClick()
	{
		int clicks = AdConfig.clicks;
		splash.findViewById(R.id.download).performClick();
		assertViewed(AdConfig.getDownloadUrl());
		splash.findViewById(R.id.promo).performClick();
		assertViewed(AdConfig.getPromoUrl());
		assertEquals(clicks + 2, AdConfig.clicks);
		splash.findViewById(R.id.more_games).performClick();
		assertViewed(AdConfig.getMoreGameUrl());
		assertEquals(clicks + 2, AdConfig.clicks);
		assertFalse(splash.isFinishing());
	}

	private void assertViewed(String url)
	{
		// Takes the next started intent, so each check must follow its own click.
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}
