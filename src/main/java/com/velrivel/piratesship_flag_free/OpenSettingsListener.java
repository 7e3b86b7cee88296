/*
 * Click listener that opens the Settings activity, using its Launcher as both the intent's context
 * and the activity that starts it.
 */
package com.velrivel.piratesship_flag_free;

import android.content.Intent;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {

    private Launcher launcher;

    OpenSettingsListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        launcher.startActivity(new Intent(launcher, Settings.class));
    }
}
