/*
 * Puts the preference screen on the file named PREF and sets the two background paths. Picking a
 * background and sharing are handed to listener classes. A pick goes out through
 * startActivityForResult tagged PICK_IMAGE and returns in onActivityResult, which writes a JPEG
 * and raises reloadRequested. onPause turns a pending settingsChanged into the same request. These
 * flags and the static values are process-wide, so this screen and every engine read a single
 * copy.
 */
package com.velrivel.piratesship_flag_free;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The settings screen on the "PREF" preferences, and the values the wallpaper reads from them.
 * The engine's full load fills the fields.
 */
public final class Settings extends PreferenceActivity {
    /**
     * Static, so this screen and every engine share one copy; they read as false, 0 and null until
     * something fills them.
     */
    static boolean quickSettingEnabled, flagTranslucentEnabled, lightEffectEnabled, particleEnabled,
            backgroundEffectEnabled, ownBackgroundEnabled, touchModeEnabled, particleSupported;
    static int flagQuality, flagColumns, flagRows, flagIterations, flagYPos;
    static float flagMass, windDirX, windDirY, windDirZ, windPercent,
            lightRed, lightGreen, lightBlue;
    static String tempImagePath, backgroundImagePath;

    /**
     * Side of the square background; c() crops it as 1024 by 1024.
     */
    static final int textureSize = 1024;
    /**
     * Damping and time step of the cloth simulation, chosen so that it stays stable.
     */
    static final float flagDamping = 0.03f;
    static final float flagTimeStep = 0.3f;

    private static final int PICK_IMAGE = 1;

    /**
     * Whether the app holds android.permission.NAME.
     */
    static boolean hasPermission(Context context, String name) {
        // Prefixes the short name, so hasPermission(context, "INTERNET") checks
        // android.permission.INTERNET.
        return context.checkCallingOrSelfPermission("android.permission." + name) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource, so the inflated preferences read and write
        // the PREF file the engine loads rather than the default preferences file.
        getPreferenceManager().setSharedPreferencesName("PREF");
        addPreferencesFromResource(R.xml.settings);
        setContentView(R.layout.settings);
        findPreference("pick_background").setOnPreferenceClickListener(new PreferenceClickListener(this));
        findViewById(R.id.share).setOnClickListener(new ShareListener(this));
        // The same paths as the engine's full load, so a background can be picked before the
        // wallpaper has ever run.
        tempImagePath = new File(getFilesDir(), "bgtmp.jpg").getAbsolutePath();
        backgroundImagePath = new File(getFilesDir(), "bg.jpg").getAbsolutePath();
    }

    final void pickImage() {
        // Accepts any image type; the PICK_IMAGE code is how onActivityResult tells this result
        // from others.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    /**
     * Scales the picked image to the texture size and writes it through the temporary file to the
     * background path. A cancelled or unreadable pick leaves the old background.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent, which a cancelled pick may give, also returns here before anything
        // is touched.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();
            // Stretches to 1024 by 1024 whatever the aspect, with filtering; a 300 by 200 photo is
            // scaled about 3.41 times across and 5.12 times down.
            Bitmap scaled = Bitmap.createScaledBitmap(picked, textureSize, textureSize, true);
            OutputStream out = new FileOutputStream(tempImagePath);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // Writing the temporary file first and then renaming it means bg.jpg is replaced in
            // one step, not read half-written. Only a successful rename raises the reload request.
            if (new File(tempImagePath).renameTo(new File(backgroundImagePath))) {
                LiveWallpaperService.reloadRequested = true;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // The wallpaper shows again once this screen leaves, and its resume carries out the reload.
        if (LiveWallpaperService.settingsChanged) {
            // Cleared here so that one close gives one reload request, and a later change is
            // noticed afresh.
            LiveWallpaperService.settingsChanged = false;
            LiveWallpaperService.reloadRequested = true;
        }
    }
}
