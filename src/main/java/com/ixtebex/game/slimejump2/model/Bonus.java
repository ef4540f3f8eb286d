package com.ixtebex.game.slimejump2.model;

/**
 * The 30 x 30 item out on the screen; type 0 means none.
 */
public final class Bonus
{
	/**
	 * 1 to 6 while out, 0 when none.
	 */
	public int type;
	/**
	 * Passes left before it vanishes; set to 400 when it appears.
	 */
	public int life;
	public int x;
	public int y;
}
