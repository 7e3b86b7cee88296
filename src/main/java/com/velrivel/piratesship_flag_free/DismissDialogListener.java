/*
 * OK-button listener for the no-live-wallpaper alert; it keeps the given Launcher and its onClick
 * body is empty.
 */
package com.velrivel.piratesship_flag_free;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private Launcher launcher;

    DismissDialogListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, final int which) {
    }
}
