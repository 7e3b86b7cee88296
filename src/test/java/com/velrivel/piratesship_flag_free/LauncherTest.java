/*
 * Builds a fully started Launcher under Robolectric and clicks its buttons. Started activities,
 * toasts and dialogs are read from Robolectric's shadows rather than from a device. The tests
 * cover the settings button, the wallpaper button with a chooser present, and the same button when
 * no activity can handle the chooser intent.
 */
package com.velrivel.piratesship_flag_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * A field initializer, so JUnit's fresh instance for each test gives it its own created,
     * started and resumed activity.
     */
    private final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

    @Test
    public void settingsButtonOpensSettings() {
        launcher.findViewById(R.id.settings).performClick();
        assertEquals(Settings.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wallpaperButtonPromptsAndOpensTheChooser() {
        launcher.findViewById(R.id.set_wallpaper).performClick();
        // The prompt is checked as the latest toast, then the chooser as the next started
        // activity.
        assertEquals("In the list, choose Pirate Flag", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.getAction());
    }

    @Test
    public void withoutAChooserADialogSaysSoAndOkClosesIt() {
        // With activity checking on, Robolectric throws when no activity resolves a started
        // intent; this is how a device without a live-wallpaper chooser is imitated, and the
        // listener shows the nolwpsupport dialog instead.
        shadowOf(launcher.getApplication()).checkActivities(true);
        launcher.findViewById(R.id.set_wallpaper).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.nolwpsupport), shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's dismissal is posted to the main looper, so the looper must run before
        // isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
