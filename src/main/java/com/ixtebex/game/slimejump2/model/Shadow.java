package com.ixtebex.game.slimejump2.model;

/**
 * A 40 px rock of the level's scene falling from above.
 */
public final class Shadow
{
	static final int SIZE = 40;
	public int x;
	/**
	 * Starts just above the screen.
	 */
	public int y = -SIZE;
	private final int scene;

	Shadow(int scene, int x)
	{
		this.scene = scene;
		this.x = x;
	}

	public final int getType()
	{
		return 1;
	}

	public final int getScene()
	{
		return scene;
	}
}
