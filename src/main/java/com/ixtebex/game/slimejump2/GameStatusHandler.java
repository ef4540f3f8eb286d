package com.ixtebex.game.slimejump2;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the status that GameRenderThread reports: at game over (2) or the level's end (3) the
 * points become the score that ranks the next state; game over also shows the dialog.
 */
final class GameStatusHandler extends Handler
{
	private AgileBuddyActivity activity;
	
	GameStatusHandler(AgileBuddyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// A missing key reads as 0, which matches neither case and is ignored.
		int status = msg.getData().getInt("gameStatus");
		if (status == 2 || status == 3)
		{
			// Set for both 2 and 3, before the dialog, so the dialog and the next level's rank see
			// this level's points.
			activity.gameView.score = activity.gameView.gameState.scoreBoard.getPoints();
		}
		if (status == 2)
		{
			new GameDialog(activity).show();
		}
	}
}
