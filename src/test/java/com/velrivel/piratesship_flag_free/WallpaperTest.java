/*
 * Starts an engine from the wallpaper service as the system would, with a 480 by 800 surface. It
 * checks the renderer by reflection into its renderer, flagMesh, batch and backdropMesh fields,
 * and through the static Settings and PirateFlagRenderer fields. Time passes only when a test
 * idles the main looper, so frames run inside idle calls. Touch input is fed as MotionEvents built
 * from the current uptime. The static helpers are shared with SettingsTest and WallpaperExample.
 */
package com.velrivel.piratesship_flag_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Columns of the default and lowest quality grid, 20 by 13; with 8 floats per vertex, row i
     * starts at i * NX * 8.
     */
    private static final int NX = 20;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same PREF file the engine reads, so writes here reach its next load.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("PREF", 0);

    @Before
    public void setUp() {
        LiveWallpaperService.reloadRequested = false;
        LiveWallpaperService.settingsChanged = false;
    }

    /** As the system shows the wallpaper: a 480 by 800 surface, made visible. */
    static WallpaperService.Engine startEngine() {
        WallpaperService.Engine engine = Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, 800);
        engine.onVisibilityChanged(true);
        // 200 ms of main-looper time lets the first frames run before the caller looks.
        idle(200);
        return engine;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static p flag(WallpaperService.Engine engine) {
        // Reads the field anew on each call, so a rebuilt flag shows up as a different object.
        return getField(getField(engine, "renderer"), "flagMesh");
    }

    private static g batch(WallpaperService.Engine engine) {
        return getField(getField(engine, "renderer"), "batch");
    }

    static File writeJpeg(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank image of the given size; only its dimensions matter to the code under test.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void framesStepTheFlagFromItsPoleOverTheCroppedBackgroundBehindTheLock() {
        WallpaperService.Engine engine = startEngine();
        // With a fresh PREF file, the light's green part loads as 0.9 and the particle effect
        // counts as supported.
        assertEquals(0.9f, Settings.lightGreen, 0);
        assertTrue(Settings.particleSupported);
        // An x offset of 1 with pixel offset -480 puts the view on the last page.
        engine.onOffsetsChanged(1, 0, 0.25f, 0, -480, 0);
        // The mesh keeps a copy of each vertex array it is given, so before keeps the old
        // positions while frames replace the array.
        float[] before = flag(engine).vertices;
        idle(500);
        float[] after = flag(engine).vertices;
        // The top free corner's y must change by more than 0.01 within half a second of frames.
        assertNotEquals(before[(NX - 1) * 8 + 1], after[(NX - 1) * 8 + 1], 0.01f);
        for (int i = 0; i < Settings.flagRows; i++) {
            assertEquals(-7.5f, after[i * NX * 8], 1e-3f);
            // Every row's first vertex stays at x -7.5 and keeps its exact y, so the pole column
            // is held.
            assertEquals(before[i * NX * 8 + 1], after[i * NX * 8 + 1], 0);
        }
        // With no background of its own chosen, the packaged background.jpg is drawn.
        assertEquals("background.jpg", batch(engine).texture.path);
        // The whole 480 by 800 screen is filled from a slice 1024 × 480/800 = 614.4, so 614, wide
        // and 1024 tall; at x offset 1 the slice sits at the right edge, 1024 − 614 = 410.
        assertArrayEquals(new float[]{0, 0, 480, 800, 410, 0, 614, 1024}, batch(engine).region, 0);
        // The flag mesh has not been rendered even once in these frames, while the background has
        // been drawn.
        assertEquals(0, flag(engine).renders);
    }

    @Test
    public void qualityTiersSetTheGrid() {
        String[] qualities = {"0", "1", "2", "7"};
        // Quality 0, 1 and 2 give 20×13, 30×20 and 40×26 vertices; an out-of-range 7 gets the top
        // tier.
        int[] vertices = {20 * 13, 30 * 20, 40 * 26, 40 * 26};
        for (int i = 0; i < qualities.length; i++) {
            prefs.edit().putString("flag_quality", qualities[i]).commit();
            // A new engine for each tier, because the setting is read on the full load.
            assertEquals(vertices[i] * 8, flag(startEngine()).vertices.length);
        }
    }

    @Test
    public void freeBuildKeepsItsLoadedSettingsAndOnlyFlagsTheChange() {
        startEngine();
        prefs.edit().putBoolean("touch_mode", true).putInt("flag_mass", 7).commit();
        // After the first load, changed preferences are not read again: touch mode stays off and
        // mass keeps its default of 2.0. Only settingsChanged is raised, for the settings screen
        // to turn into a reload.
        assertFalse(Settings.touchModeEnabled);
        assertEquals(2.0f, Settings.flagMass, 0);
        assertTrue(LiveWallpaperService.settingsChanged);
    }

    @Test
    public void ownBackgroundIsUsedOnlyAtTextureSize() throws IOException {
        prefs.edit().putBoolean("own_background", true).commit();
        File own = new File(app.getFilesDir(), "bg.jpg");
        // 512 by 512 is not the 1024 texture size, so the packaged background is used instead.
        writeJpeg(own, 512, 512);
        WallpaperService.Engine engine = startEngine();
        assertEquals("background.jpg", batch(engine).texture.path);
        j oldTexture = batch(engine).texture;
        p oldBackdrop = getField(getField(engine, "renderer"), "backdropMesh");

        writeJpeg(own, 1024, 1024);
        // With the request pending, a hide and show of the engine carries out the reload, which
        // now finds a 1024 by 1024 file and uses it.
        LiveWallpaperService.reloadRequested = true;
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        idle(100);
        assertEquals(own.getAbsolutePath(), batch(engine).texture.path);
        assertFalse(LiveWallpaperService.reloadRequested);
        // The replaced texture and backdrop mesh must both be disposed.
        assertTrue(oldTexture.disposed && oldBackdrop.disposed);
    }

    @Test
    public void touchModeFlingsBlowAStrongOneTearsTheFlagLooseAndDoubleTapBringsItBack() {
        prefs.edit().putBoolean("touch_mode", true).commit();
        WallpaperService.Engine engine = startEngine();
        fling(engine);
        // windX is a static on the renderer; one fling pushes it above 1.
        assertTrue(PirateFlagRenderer.windX > 1);
        p before = flag(engine);
        fling(engine);
        idle(500);
        // A second fling tears the flag loose: half a second later, the top-left vertex is more
        // than 0.1 away from the pole's x of -7.5.
        assertNotEquals(-7.5f, flag(engine).vertices[0], 0.1f);

        // Two taps 100 ms apart form a double tap.
        tap(engine, 240, 400);
        idle(100);
        tap(engine, 240, 400);
        idle(100);
        assertNotSame(before, flag(engine));
        assertTrue(before.disposed);
        // The double tap puts a new mesh back on the pole at -7.5 and resets windX to 0, and the
        // old mesh is disposed.
        assertEquals(-7.5f, flag(engine).vertices[0], 1e-3f);
        assertEquals(0, PirateFlagRenderer.windX, 0);
    }

    @Test
    public void withoutTouchModeFlingsAreIgnoredAndOnlyTheCornerTapOpensSettings() {
        WallpaperService.Engine engine = startEngine();
        fling(engine);
        // Without touch mode, the same fling leaves windX at 0.
        assertEquals(0, PirateFlagRenderer.windX, 0);

        // Each miss lies one pixel outside the corner region, one to its left and one below it;
        // the hit at (417, 99) lies one pixel inside both edges, so on the 480-wide surface the
        // region starts at x 417 and ends at y 99.
        int[][] misses = {{416, 50}, {470, 100}};
        for (int[] at : misses) {
            tap(engine, at[0], at[1]);
            // Idling 400 ms after each miss lets any posted reaction run before checking that
            // nothing was started.
            idle(400);
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        tap(engine, 417, 99);
        assertEquals(Settings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    static void fling(WallpaperService.Engine engine) {
        long t = SystemClock.uptimeMillis();
        // Down at x 50, a move to 150 after 10 ms, and up at 250 after 20 ms: 200 pixels along y
        // 400 in 20 ms, which the tests above show is enough to count as a fling.
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        engine.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 400, 0));
        engine.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 250, 400, 0));
    }

    static void tap(WallpaperService.Engine engine, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart: a single tap with no movement.
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
