package com.ixtebex.game.slimejump2.model;

/**
 * The rocket the slime rides while passes remain.
 */
public final class Rocket
{
	/**
	 * 1 to 3, from bonus types 3 to 5.
	 */
	int type;
	int frame = 1;
	int remaining;
	/**
	 * The flight's length in passes; getPower divides by it only while remaining > 0.
	 */
	int duration;

	public final boolean isActive()
	{
		return remaining > 0;
	}

	public final int getType()
	{
		return type;
	}

	public final int getFrame()
	{
		return frame;
	}
}
