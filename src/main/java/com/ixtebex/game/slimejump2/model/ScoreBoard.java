package com.ixtebex.game.slimejump2.model;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The level number and the points, drawn at the top left.
 */
public final class ScoreBoard
{
	private final int level;
	int points;

	ScoreBoard(int level)
	{
		this.level = level;
	}

	public final int getPoints()
	{
		return points;
	}

	public final void draw(Canvas canvas, Paint paint)
	{
		// Baseline at y 25, 10 px in; the paint sets size and colour.
		canvas.drawText("Lv " + level + "  " + points, 10, 25, paint);
	}
}
