/*
 * Runs as a JUnit test with no assertions; its result is what it prints to standard out. It reads
 * the renderer's private flagMesh, batch, frameCount and unlocked fields by reflection, so
 * renaming those fields makes getField fail here at run time. Each snapshot first idles the main
 * looper for a second so that frames run. It then takes positions from the flag mesh, at 8 floats
 * a vertex, and the last background draw from the batch.
 */
package com.velrivel.piratesship_flag_free;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.p;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

/**
 * The start: does Android's part under Robolectric. It launches the launcher screen, turns touch
 * mode on as a user would in the settings, binds the wallpaper service, gives its engine a 480 by
 * 800 surface, makes it visible, lets frames run, flings twice and double taps, and prints what the
 * renderer produced.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperExample {
    /**
     * Kept in a field so show can reach the renderer between steps.
     */
    private WallpaperService.Engine engine;

    @Test
    public void run() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        launcher.findViewById(R.id.set_wallpaper).performClick();
        System.out.println("Launcher: toast \"" + ShadowToast.getTextOfLatestToast() + "\", opens "
                + shadowOf(launcher).getNextStartedActivity().getAction());
        // Written straight to the PREF file with commit before any engine exists, so its first
        // full load sees touch mode on.
        launcher.getSharedPreferences("PREF", 0).edit().putBoolean("touch_mode", true).commit();

        // create runs the service's onCreate before onCreateEngine, as when the system binds it.
        engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, 800);
        // An x offset of 0.5 in steps of 0.25 is the middle of five home-screen pages, with the
        // pixel offset the system would report for it.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -240, 0);
        engine.onVisibilityChanged(true);
        show("visible, calm");
        WallpaperTest.fling(engine);
        show("after a fling");
        WallpaperTest.fling(engine);
        show("after a strong fling");
        WallpaperTest.tap(engine, 200, 400);
        WallpaperTest.idle(100);
        // Two taps 100 ms apart, as in WallpaperTest's double-tap test; show's one-second idle
        // comes only afterwards.
        WallpaperTest.tap(engine, 200, 400);
        show("after a double tap");
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }

    private void show(String what) {
        // A second of main-looper time before each snapshot, so frames run and frameCount grows.
        WallpaperTest.idle(1000);
        PirateFlagRenderer renderer = getField(engine, "renderer");
        p flag = getField(renderer, "flagMesh");
        g batch = getField(renderer, "batch");
        // Read after the load, because the grid size comes from the quality setting.
        int nx = Settings.flagColumns, ny = Settings.flagRows;
        System.out.println(String.format(Locale.ROOT,
                "%s: %d frames; flag %dx%d, pole top %s, pole bottom %s, free corner %s; drawn %d times (locked: %b)",
                what, (int) getField(renderer, "frameCount"), nx, ny, vertex(flag, 0), vertex(flag, (ny - 1) * nx),
                vertex(flag, nx - 1), flag.renders, !(boolean) getField(renderer, "unlocked")));
        // The batch keeps only its most recent draw, so this is the last background drawn.
        j texture = batch.texture;
        System.out.println("  background " + texture.path + " " + texture.width + "x" + texture.height
                + " drawn at " + Arrays.toString(batch.region));
    }

    private static String vertex(p mesh, int index) {
        // The first three of each vertex's 8 floats are its position.
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)",
                mesh.vertices[index * 8], mesh.vertices[index * 8 + 1], mesh.vertices[index * 8 + 2]);
    }
}
