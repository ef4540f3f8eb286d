package com.ixtebex.game.slimejump2.model;

/**
 * The water rising from below; two rows of the wave image, 16 px apart.
 */
public final class Wave
{
	/**
	 * Starts 60 px below the screen.
	 */
	float y = 540;
	int frame = 1;

	public final boolean isVisible()
	{
		// Visible once its top is above the screen's bottom.
		return y < GameState.HEIGHT;
	}

	public final int getFrame()
	{
		return frame;
	}

	public final int getFirstY()
	{
		return (int) y;
	}

	public final int getSecondY()
	{
		return (int) y + 16;
	}
}
