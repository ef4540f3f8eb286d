/*
 * Dialog button handler that dismisses the dialog first and then calls restart on the GameDialog's
 * owner.
 */
package com.ixtebex.game.slimejump2;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

	private GameDialog dialog;

	RetryDialogListener(GameDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		dialog.owner.restart();
	}
}
