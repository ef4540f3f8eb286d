package com.ixtebex.game.slimejump2.model;

/**
 * A level number; it picks the scene (1 to 3, in turn) and the goal height in metres.
 */
public final class Level
{
	public final int number;

	public Level(int number)
	{
		this.number = number;
	}

	final int getScene()
	{
		// Levels 1, 2, 3, 4 give scenes 1, 2, 3, 1.
		return (number - 1) % 3 + 1;
	}

	final int getGoal()
	{
		// In metres: level 1 needs 300, level 2 needs 400.
		return 200 + 100 * number;
	}
}
