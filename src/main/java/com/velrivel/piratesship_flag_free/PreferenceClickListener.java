/*
 * Preference click listener that hands each click to Settings.pickImage and returns false, so the
 * click is reported as not handled.
 */
package com.velrivel.piratesship_flag_free;

import android.preference.Preference;

final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    private Settings settings;

    PreferenceClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        settings.pickImage();
        return false;
    }
}
