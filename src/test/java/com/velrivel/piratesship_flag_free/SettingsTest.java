/*
 * Drives a started Settings activity under Robolectric and links it to the engine through
 * WallpaperTest's helpers. Changes on the screen must land in the PREF file and be read by the
 * engine's load. Closing the screen after a change must request a reload that the next visibility
 * change carries out. A picked image must become a square background, and sharing must wrap a text
 * intent in a chooser.
 */
package com.velrivel.piratesship_flag_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.graphics.p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * setup runs create, start and resume, so onCreate has set the paths and listeners before any
     * test.
     */
    private final ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
    private final Settings settings = controller.get();

    @Before
    public void setUp() {
        // Both flags are static, so they are cleared so that a value left by another test cannot
        // pass or fail this one.
        LiveWallpaperService.reloadRequested = false;
        LiveWallpaperService.settingsChanged = false;
    }

    @Test
    public void changedPreferencesAreStoredAndReadByTheEnginesFullLoad() {
        ((CheckBoxPreference) settings.findPreference("touch_mode")).setChecked(true);
        ((ListPreference) settings.findPreference("flag_quality")).setValue("1");
        ((SeekBarPreference) settings.findPreference("flag_mass")).onProgressChanged(null, 4, true);
        // onProgressChanged is called with no seek bar and fromUser true, as a drag would, so the
        // value is persisted without a bound view; 1 is only the fallback for a missing key, so
        // reading 4 proves the write.
        assertEquals(4, settings.getSharedPreferences("PREF", 0).getInt("flag_mass", 1));

        WallpaperTest.startEngine();
        assertTrue(Settings.touchModeEnabled);
        assertEquals(1, Settings.flagQuality);
        // Stored mass 4 comes back from the engine's load as 5.0.
        assertEquals(5.0f, Settings.flagMass, 0);
    }

    @Test
    public void closingAfterAChangeRequestsAReloadThatTheNextResumeCarriesOut() {
        WallpaperService.Engine engine = WallpaperTest.startEngine();
        ((CheckBoxPreference) settings.findPreference("particle_effect")).setChecked(true);
        // Pausing calls onPause, which turns the settingsChanged raised by the engine when the
        // checkbox was written into reloadRequested.
        controller.pause();
        assertTrue(LiveWallpaperService.reloadRequested);

        p before = WallpaperTest.flag(engine);
        engine.onVisibilityChanged(true);
        // A resume with the request pending must replace the flag mesh with a new object and clear
        // the request.
        assertNotSame(before, WallpaperTest.flag(engine));
        assertFalse(LiveWallpaperService.reloadRequested);
    }

    @Test
    public void pickedImageBecomesTheTextureSizedBackgroundAndACancelledPickKeepsIt() throws IOException {
        Preference pick = settings.findPreference("pick_background");
        // Calls the listener directly, as a click on the row would.
        pick.getOnPreferenceClickListener().onPreferenceClick(pick);
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // A 300 by 200 image, so a square 1024 result proves the scaling.
        File photo = WallpaperTest.writeJpeg(new File(settings.getCacheDir(), "photo.jpg"), 300, 200);
        // Answers the recorded request with RESULT_OK and a file URI, which runs onActivityResult
        // at once.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        File background = new File(settings.getFilesDir(), "bg.jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(background.getAbsolutePath());
        assertEquals(Settings.textureSize, bitmap.getWidth());
        assertEquals(Settings.textureSize, bitmap.getHeight());
        assertTrue(LiveWallpaperService.reloadRequested);

        LiveWallpaperService.reloadRequested = false;
        long written = background.lastModified();
        pick.getOnPreferenceClickListener().onPreferenceClick(pick);
        // Reuses the first request's intent with RESULT_CANCELED and null data, which returns
        // early.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // An unchanged modification time and a flag still false show that nothing was rewritten.
        assertEquals(written, background.lastModified());
        assertFalse(LiveWallpaperService.reloadRequested);
    }

    @Test
    public void shareOffersTheTextWithTheStoreAddress() {
        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the sharetext string followed by a colon, a space and the store address
        // built from the package name.
        assertEquals(settings.getString(R.string.sharetext)
                + ": https://market.android.com/details?id=com.velrivel.piratesship_flag_free",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
