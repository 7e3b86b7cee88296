/*
 * Click listener that shows a long toast naming this app and then opens the system live wallpaper
 * chooser. If either step throws, it shows an alert instead, with the app's name, icon, a
 * no-support message and an OK button handled by DismissDialogListener.
 */
package com.velrivel.piratesship_flag_free;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class WallpaperChooserListener implements View.OnClickListener {

    private Launcher launcher;

    WallpaperChooserListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        try {
            Toast.makeText(
                    launcher,
                    launcher.getString(R.string.useprompt) + " "
                            + launcher.getString(R.string.app_name),
                    Toast.LENGTH_LONG).show();
            launcher.startActivity(new Intent(
                    WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        } catch (Exception e) {
            AlertDialog dialog = new AlertDialog.Builder(launcher).setCancelable(
                    false).create();
            dialog.setMessage(launcher.getString(R.string.nolwpsupport));
            dialog.setTitle(launcher.getString(R.string.app_name));
            dialog.setIcon(R.drawable.icon);
            dialog.setButton(launcher.getString(android.R.string.ok),
                    new DismissDialogListener(launcher));
            dialog.show();
        }
    }
}
