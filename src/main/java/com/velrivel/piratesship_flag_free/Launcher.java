/*
 * Inflates the main layout and gives each button a listener built on this activity. The tests show
 * the wallpaper listener showing a prompt toast first, and showing a dialog when no chooser
 * exists.
 */
package com.velrivel.piratesship_flag_free;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher screen: one button opens the settings, the other the live-wallpaper chooser.
 */
public final class Launcher extends Activity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.settings).setOnClickListener(new OpenSettingsListener(this));
        findViewById(R.id.set_wallpaper).setOnClickListener(new WallpaperChooserListener(this));
    }
}
