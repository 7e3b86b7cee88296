/*
 * Hands every engine request a new FlagWallpaperEngine. Its two static flags are shared by all
 * engines and the settings screen: a preference change raises settingsChanged, closing the
 * settings turns it into reloadRequested, and the next resume clears that.
 */
package com.velrivel.piratesship_flag_free;

import com.eightbitmage.gdxlw.LibdgxWallpaperService;

/**
 * The service the system binds to show the wallpaper.
 */
public final class LiveWallpaperService extends LibdgxWallpaperService {
    /**
     * Raised by the engine on each preference change; the settings screen turns it into a reload
     * request when it closes.
     */
    static boolean settingsChanged;
    /**
     * Read by the renderer on resume: rebuilds the flag and reloads the background.
     */
    static boolean reloadRequested;

    @Override
    public final Engine onCreateEngine() {
        return new FlagWallpaperEngine(this, this);
    }
}
