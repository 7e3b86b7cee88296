// Stand-in for the live-wallpaper backend's service base: its engines are com.eightbitmage.gdxlw.a.
package com.eightbitmage.gdxlw;

import android.service.wallpaper.WallpaperService;

public abstract class LibdgxWallpaperService extends WallpaperService {
}
