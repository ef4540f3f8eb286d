/*
 * A landing puff in a fixed 25 px box; GameState steps its frame each pass and removes it when the
 * frame wraps to 0.
 */
package com.ixtebex.game.slimejump2.model;

import android.graphics.Rect;

/**
 * A 25 px landing puff played through frames 1 to 4.
 */
public final class Particle
{
	private final int type;
	int frame = 1;
	private final Rect bounds;

	Particle(int type, int x, int y)
	{
		this.type = type;
		bounds = new Rect(x, y, x + 25, y + 25);
	}

	public final int getType()
	{
		return type;
	}

	public final int getFrame()
	{
		return frame;
	}

	public final Rect getBounds()
	{
		return bounds;
	}
}
