/*
 * Connects the wallpaper engine to the "PREF" shared preferences and the flag renderer. During
 * surface setup it registers itself as the change listener, loads every setting, enables touch
 * events, and builds a PirateFlagRenderer that it passes to the base class and the GL view. Each
 * later preference change reloads just that key into the static Settings fields and raises
 * LiveWallpaperService.settingsChanged. onDestroy unregisters the listener, and touch events are
 * passed straight to the renderer.
 */
package com.velrivel.piratesship_flag_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.view.MotionEvent;

import com.eightbitmage.gdxlw.LibdgxWallpaperService;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public final class FlagWallpaperEngine extends com.eightbitmage.gdxlw.a implements SharedPreferences.OnSharedPreferenceChangeListener {
    private PirateFlagRenderer renderer;
    private LiveWallpaperService service;

    public FlagWallpaperEngine(LiveWallpaperService service, LibdgxWallpaperService libService) {
        super(service, libService);
        this.service = service;
    }

    /**
     * A null key reloads every preference plus the asset and file values, while a non-null key
     * reloads only its own field. When isFreeBuild is true, only the null-key full load runs, so
     * single-key changes are ignored.
     */
    private void loadSettings(SharedPreferences sp, String key) {
        if (key == null || !PirateFlagRenderer.isFreeBuild(this.service)) {
            if (key == null || "quick_setting".equals(key)) {
                Settings.quickSettingEnabled = sp.getBoolean("quick_setting", true);
            }
            if (key == null || "flag_translucent".equals(key)) {
                Settings.flagTranslucentEnabled = sp.getBoolean("flag_translucent", false);
            }
            if (key == null || "light_effect".equals(key)) {
                Settings.lightEffectEnabled = sp.getBoolean("light_effect", false);
            }
            if (key == null || "particle_effect".equals(key)) {
                Settings.particleEnabled = sp.getBoolean("particle_effect", false);
            }
            if (key == null || "background_effect".equals(key)) {
                Settings.backgroundEffectEnabled = sp.getBoolean("background_effect", true);
            }
            if (key == null || "own_background".equals(key)) {
                Settings.ownBackgroundEnabled = sp.getBoolean("own_background", false);
            }
            if (key == null || "flag_quality".equals(key)) {
                // The value is stored as a string, so parseInt throws on non-numeric text. Quality
                // 0 picks a 20x13 grid, 1 picks 30x20, and any other number picks 40x26, all with
                // 5 iterations.
                Settings.flagQuality = Integer.parseInt(sp.getString("flag_quality", "0"));
                if (Settings.flagQuality == 0) {
                    Settings.flagColumns = 20;
                    Settings.flagRows = 13;
                    Settings.flagIterations = 5;
                } else if (Settings.flagQuality == 1) {
                    Settings.flagColumns = 30;
                    Settings.flagRows = 20;
                    Settings.flagIterations = 5;
                } else {
                    Settings.flagColumns = 40;
                    Settings.flagRows = 26;
                    Settings.flagIterations = 5;
                }
            }
            if (key == null || "flag_mass".equals(key)) {
                // The stored int is offset by one, so the default 1 gives mass 2.0.
                Settings.flagMass = sp.getInt("flag_mass", 1) + 1.0f;
            }
            if (key == null || "touch_mode".equals(key)) {
                Settings.touchModeEnabled = sp.getBoolean("touch_mode", false);
                if (Settings.touchModeEnabled) {
                    // Turning touch mode on clears the shared wind, which flings then raise;
                    // turning it off leaves the wind unchanged.
                    PirateFlagRenderer.windY = 0.0f;
                    PirateFlagRenderer.windX = 0.0f;
                }
            }
            if (key == null || "wind_xdir".equals(key)) {
                // Direction components are stored ints divided by 14, so the defaults 5, 4 and 3
                // give about 0.357, 0.286 and 0.214.
                Settings.windDirX = sp.getInt("wind_xdir", 5) / 14.0f;
            }
            if (key == null || "wind_ydir".equals(key)) {
                Settings.windDirY = sp.getInt("wind_ydir", 4) / 14.0f;
            }
            if (key == null || "wind_zdir".equals(key)) {
                Settings.windDirZ = sp.getInt("wind_zdir", 3) / 14.0f;
            }
            if (key == null || "wind_percent".equals(key)) {
                // Divided by 10, so the default 4 gives 0.4.
                Settings.windPercent = sp.getInt("wind_percent", 4) / 10.0f;
            }
            if (key == null || "flag_ypos".equals(key)) {
                // Offset by 9, so the default 12 gives 3 and a stored 0 gives -9.
                Settings.flagYPos = sp.getInt("flag_ypos", 12) - 9;
            }
            // Full load: also read asset-based values and the background file paths
            if (key == null) {
                InputStream is = null;
                AssetManager as = this.service.getAssets();
                try {
                    is = as.open("settings.ini");
                    Properties p = new Properties();
                    p.load(is);
                    // A missing asset or a missing property (parseFloat on null throws) is
                    // swallowed. Colors parsed before the failure keep their new values, and the
                    // rest keep their earlier ones.
                    Settings.lightRed = Float.parseFloat(p.getProperty("light.red"));
                    Settings.lightGreen = Float.parseFloat(p.getProperty("light.green"));
                    Settings.lightBlue = Float.parseFloat(p.getProperty("light.blue"));
                } catch (Exception e) {
                } finally {
                    try {
                        // is is null when open failed, and the resulting exception is caught and
                        // ignored.
                        is.close();
                    } catch (Exception e) {
                    }
                }
                // Only whether pe/pe.cfg can be opened matters; the stream is never read.
                try {
                    is = as.open("pe/pe.cfg");
                    Settings.particleSupported = true;
                } catch (Exception e) {
                    Settings.particleSupported = false;
                } finally {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
                Settings.ownBackgroundEnabled = sp.getBoolean("own_background", false);
                File dataDir = this.service.getFilesDir();
                File tempFile = new File(dataDir, "bgtmp.jpg");
                File bgFile = new File(dataDir, "bg.jpg");
                // Only absolute paths under the app's files directory are stored; neither file is
                // created or checked here.
                Settings.tempImagePath = tempFile.getAbsolutePath();
                Settings.backgroundImagePath = bgFile.getAbsolutePath();
            }
        }
    }

    @Override
    protected final void a(com.badlogic.gdx.backends.android.a.j gdxGlSurfaceView) {
        // Uses the same file name and mode that onDestroy uses to unregister, so registration and
        // removal reach the same preferences object. The full settings load runs before the
        // renderer is constructed.
        SharedPreferences sp = this.service.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(this);
        loadSettings(sp, null);
        setTouchEventsEnabled(true);
        this.renderer = new PirateFlagRenderer(this.service);
        a(this.renderer);
        gdxGlSurfaceView.a(this.renderer);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        loadSettings(sp, key);
        // Set after every change, including keys that loadSettings skips in a free build.
        LiveWallpaperService.settingsChanged = true;
    }

    @Override
    public final void onDestroy() {
        this.service.getSharedPreferences("PREF", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        // Relies on a(...) having already created the renderer.
        this.renderer.handleTouch(motionEvent);
    }
}
