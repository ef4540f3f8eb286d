package com.ixtebex.game.slimejump2;

import android.app.AlertDialog;

/**
 * The game over dialog: Retry restarts the level through owner, Close only dismisses.
 */
final class GameDialog
{
	final AgileBuddyActivity owner;
	
	GameDialog(AgileBuddyActivity owner)
	{
		this.owner = owner;
	}
	
	final void show()
	{
		// Shows gameView.score, which GameStatusHandler sets just before calling show().
		new AlertDialog.Builder(owner)
			.setTitle("Game over")
			.setMessage("Score: " + owner.gameView.score)
			.setPositiveButton("Retry", new RetryDialogListener(this))
			.setNegativeButton("Close", new DismissDialogListener(this))
			.show();
	}
}
