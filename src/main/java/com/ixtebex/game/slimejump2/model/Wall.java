package com.ixtebex.game.slimejump2.model;

/**
 * The goal's wall; its lower edge reaches the player's line when the goal is climbed.
 */
public final class Wall
{
	int edgeY;

	Wall(int goalPixels)
	{
		edgeY = GameState.PLAYER_LINE - goalPixels;
	}

	public final int getEdgeY()
	{
		return edgeY;
	}
}
