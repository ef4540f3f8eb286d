/*
 * Dialog button handler that dismisses the dialog the click came from, whatever button index is
 * passed.
 */
package com.ixtebex.game.slimejump2;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private GameDialog dialog;

    DismissDialogListener(GameDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
