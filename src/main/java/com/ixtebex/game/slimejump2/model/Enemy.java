/*
 * A ledge with its position, its type, the flags and state that landings and updates set, and a
 * decoration drawn at random once; GameState changes its package fields and the getters expose
 * them.
 */
package com.ixtebex.game.slimejump2.model;

import java.util.Random;

/**
 * A 60 x 20 ledge the slime lands on; its type says what a landing does.
 */
public final class Enemy
{
	static final int WIDTH = 60;
	int x;
	int y;
	int type;
	boolean touched;
	boolean triggered;
	int state;
	/**
	 * Sign of type 6's 2 px sideways step; GameState flips it at either screen edge.
	 */
	int direction = 1;
	private final int decoration;
	private final int decorationOffset;

	Enemy(int type, int x, int y, Random random)
	{
		this.type = type;
		this.x = x;
		this.y = y;
		// The decoration is 0 to 6 and its offset 0 to 40, both drawn from the state's Random.
		decoration = random.nextInt(7);
		decorationOffset = random.nextInt(41);
	}

	public final int getX()
	{
		return x;
	}

	public final int getY()
	{
		return y;
	}

	public final int getType()
	{
		return type;
	}

	public final boolean isTouched()
	{
		return touched;
	}

	public final boolean isTriggered()
	{
		return triggered;
	}

	public final int getState()
	{
		return state;
	}

	public final int getDecoration()
	{
		return decoration;
	}

	public final int getDecorationOffset()
	{
		return decorationOffset;
	}
}
