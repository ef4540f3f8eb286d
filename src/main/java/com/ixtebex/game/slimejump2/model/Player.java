/*
 * Keeps the slime's position and speed as floats; the getters truncate to ints, so collisions use
 * whole pixels on a fixed 45 px box.
 */
package com.ixtebex.game.slimejump2.model;

/**
 * The slime: a 45 px square with its speed and animation frame.
 */
public final class Player
{
	static final int SIZE = 45;
	float x = 137;
	float y = 300;
	float vx;
	float vy;
	int frame = 1;

	public final int getLeft()
	{
		return (int) x;
	}

	public final int getTop()
	{
		return (int) y;
	}

	public final int getRight()
	{
		return getLeft() + SIZE;
	}

	public final int getBottom()
	{
		return getTop() + SIZE;
	}

	public final int getWidth()
	{
		return SIZE;
	}

	public final int getHeight()
	{
		return SIZE;
	}

	public final int getFrame()
	{
		return frame;
	}
}
