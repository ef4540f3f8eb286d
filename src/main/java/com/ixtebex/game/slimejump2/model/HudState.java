/*
 * Keeps the HUD's timed effects (item icon, banner, score pop, GET animation, end panel) as
 * counters. GameState starts them through the show methods and calls advance once a pass, and the
 * renderer reads the getters.
 */
package com.ixtebex.game.slimejump2.model;

import android.graphics.Point;

/**
 * What the HUD shows over the game; GameState sets it and advance() plays its animations once a
 * pass.
 */
public final class HudState
{
	private final int backgroundId;
	int overlay;
	private int itemId;
	private final Point itemPosition = new Point();
	/**
	 * 255 at pickup and 15 less each pass, so the icon fades in 17 passes while it rises 2 px a
	 * pass.
	 */
	private int itemAlpha;
	private int bannerFrame;
	/**
	 * Slides from -70 to 40 in 11 passes of 10 px, then holds about 30 passes before the banner
	 * hides.
	 */
	private int bannerY;
	private int bannerHold;
	private int scoreEffect;
	private int scoreValue;
	private int scoreTimer;
	private int itemGetFrame;
	private int itemGetTimer;
	boolean panelVisible;
	int panelHeight;
	boolean tapVisible;

	HudState(int backgroundId)
	{
		this.backgroundId = backgroundId;
	}

	/* Starts the banner (1 combo, 2 rocket) sliding down from above. */
	final void showBanner(int frame)
	{
		bannerFrame = frame;
		bannerY = -70;
		bannerHold = 0;
	}

	/* Pops the score for the metres reached. */
	final void showScore(int value)
	{
		scoreValue = value;
		scoreEffect = 3;
		scoreTimer = 0;
	}

	/* Floats the caught item's icon up from where it was and plays the GET animation. */
	final void showItem(int id, int x, int y)
	{
		itemId = id;
		itemPosition.set(x, y);
		itemAlpha = 255;
		itemGetFrame = 1;
		itemGetTimer = 0;
	}

	final void advance()
	{
		if (itemAlpha > 0)
		{
			itemPosition.y -= 2;
			itemAlpha = Math.max(0, itemAlpha - 15);
		}
		if (bannerFrame != 0)
		{
			if (bannerY < 40) bannerY += 10;
			else if (bannerHold < 30) bannerHold++;
			else bannerFrame = 0;
		}
		// The pop counts 3, 2, 1, 0, one step every 3 passes.
		if (scoreEffect != 0 && ++scoreTimer % 3 == 0) scoreEffect--;
		// GET frames 1 to 4 last 2 passes each; 0 hides it.
		if (itemGetFrame != 0 && ++itemGetTimer % 2 == 0) itemGetFrame = itemGetFrame < 4 ? itemGetFrame + 1 : 0;
	}

	public final int getBackgroundId()
	{
		return backgroundId;
	}

	public final int getOverlay()
	{
		return overlay;
	}

	public final boolean isItemVisible()
	{
		return itemAlpha > 0;
	}

	public final int getItemId()
	{
		return itemId;
	}

	public final Point getItemPosition()
	{
		return itemPosition;
	}

	public final int getItemAlpha()
	{
		return itemAlpha;
	}

	public final boolean isBannerVisible()
	{
		return bannerFrame != 0;
	}

	public final int getBannerFrame()
	{
		return bannerFrame;
	}

	public final int getBannerY()
	{
		return bannerY;
	}

	public final int getScoreEffect()
	{
		return scoreEffect;
	}

	public final int getScoreValue()
	{
		return scoreValue;
	}

	public final boolean isItemGetVisible()
	{
		return itemGetFrame != 0;
	}

	public final int getItemGetFrame()
	{
		return itemGetFrame;
	}

	/**
	 * GameState's pause test uses a 30 px box from this corner.
	 */
	public final int getPauseX()
	{
		return 285;
	}

	public final int getPauseY()
	{
		return 5;
	}

	public final boolean isPanelVisible()
	{
		return panelVisible;
	}

	public final int getPanelHeight()
	{
		return panelHeight;
	}

	public final boolean isTapVisible()
	{
		return tapVisible;
	}
}
