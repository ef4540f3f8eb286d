package com.ixtebex.game.slimejump2.model;

/**
 * Where the 320 x 960 scene image shows: the offset climbs the image and wraps round it.
 */
public final class Background
{
	private static final int IMAGE_HEIGHT = 960;
	/**
	 * Starts at the limit, 480, so the screen shows the image's lowest 480 rows.
	 */
	private int offset = getLimit();

	final void scroll(int pixels)
	{
		offset -= pixels;
		// Wraps by one image height; for example, offset 10 scrolled by 30 becomes 940.
		if (offset < 0) offset += IMAGE_HEIGHT;
	}

	public final int getWidth()
	{
		return GameState.WIDTH;
	}

	public final int getLimit()
	{
		return IMAGE_HEIGHT - GameState.HEIGHT;
	}

	public final int getOffset()
	{
		return offset;
	}

	public final int getHeight()
	{
		// The rows left below the offset, capped at the screen. For example, offset 700 shows 260
		// rows and the other 220 wrap from the image's top.
		return offset <= getLimit() ? GameState.HEIGHT : IMAGE_HEIGHT - offset;
	}

	public final int getWrapHeight()
	{
		return GameState.HEIGHT - getHeight();
	}
}
