/*
 * Drives a native cloth simulation of a flag through JNIFlagSim and draws it with OpenGL over a
 * cropped background image, with optional particles, lighting and a blinking settings icon. a()
 * sets up in a fixed order: updateViewport first, because its stage and quad sizes feed
 * JNIFlagSim.init and the backdrop vertices, then GL state, backdrop and flag mesh. Each c() call
 * chooses gravity and wind, steps the simulation, copies the new positions and normals into the
 * interleaved flag mesh and draws. Settings' static fields configure everything, while
 * handleDoubleTap, handleStrongFling and the public static windX/windY are the inputs c() reads in
 * touch mode.
 */
package com.velrivel.piratesship_flag_free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.d;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.p;
import com.badlogic.gdx.graphics.r;
import com.badlogic.gdx.graphics.s;
import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.math.Matrix4;
import com.renvetia.flagsim.JNIFlagSim;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public final class PirateFlagRenderer extends com.eightbitmage.gdxlw.b {

    /**
     * Flag size in world units passed to JNIFlagSim.init; updateViewport replaces these defaults
     * with a width fitted to the view and a height kept at width × 10 / 15.
     */
    private float stageWidth = 15f;
    private float stageHeight = 10f;
    /**
     * Side of the square backdrop quad; updateViewport sets both to the larger far extent, so the
     * quad stays square in either orientation.
     */
    private float quadWidth = 41f;
    private float quadHeight = 41f;

    private p flagMesh;
    private p backdropMesh;

    private j flagTexture;
    private j backgroundTexture;
    private j settingsIconTexture;

    private r camera;
    private g batch;
    private f particleEffect;

    /**
     * Native positions and normals use three floats per vertex and texture coordinates two;
     * vertexData interleaves them at eight floats per vertex, and indices hold two triangles per
     * grid cell.
     */
    private float[] positions;
    private float[] normals;
    private float[] textureCoords;
    private float[] vertexData;
    private short[] indices;

    private GestureDetector gestureDetector;
    private Matrix4 tmpMatrix1 = new Matrix4();
    private Matrix4 tmpMatrix2 = new Matrix4();

    /**
     * Result of the package check in a(); while false, c() still steps the simulation and may draw
     * the background, but skips particles, flag and icon.
     */
    private boolean unlocked;
    /**
     * Last value from a(float); in portrait c() pans the background crop with it, 0 selecting the
     * left end of the pan range and 1 the right end.
     */
    private float scrollOffset;
    private long startTime;
    private int frameCount;
    private int fps;

    /**
     * Full visible height and width at distances 10 and 20, from computeViewSize; the near values
     * size the flag and its offsets, the far values size the backdrop.
     */
    private float viewHeightNear;
    private float viewWidthNear;
    private float viewHeightFar;
    private float viewWidthFar;

    int viewWidth;
    private int viewHeight;

    Context context;

    /**
     * Touch-mode wind read by c(); zeroed by buildFlagMesh, by a pending wind reset, and once more
     * than 5000 ms have passed since windStartTime.
     */
    public static float windX, windY;
    /**
     * Set by handleDoubleTap and handleStrongFling and consumed by c() in touch mode;
     * buildFlagMesh clears rebuildPending.
     */
    boolean windResetPending;
    boolean rebuildPending;
    long windStartTime;

    public static boolean isFreeBuild(Context context) {
        String packageName = context.getPackageName();
        return packageName.endsWith("_free");
    }

    /**
     * Asks c() for the wind reset, which also rebuilds a flag that is pending rebuild.
     */
    static void handleDoubleTap(PirateFlagRenderer renderer) {
        renderer.windResetPending = true;
    }

    /**
     * Marks the flag for rebuild as it is let go; until then c() blows it away.
     */
    static void handleStrongFling(PirateFlagRenderer renderer) {
        renderer.rebuildPending = true;
    }

    /**
     * Touch events reach the gesture detector only through handleTouch; its listener is bound to
     * this renderer.
     */
    public PirateFlagRenderer(Context context) {
        this.context = context;
        gestureDetector = new GestureDetector(context, new FlagGestureListener(this));
    }

    /**
     * Full extent visible at distance z: sin/cos gives tan(rad), which is about 1 here, so the
     * result is about 2z, e.g. z = 10 gives about 20 and z = 20 about 40.
     */
    private static float computeViewSize(float z) {
        double rad = 0.7853981624999999;
        float phi = (float) (Math.sin(rad) * z / Math.cos(rad));
        return phi * 2;
    }

    /**
     * Returns early when there is no GL object; on the lit path both float arrays passed with
     * GL_POSITION end in 0, which in fixed-function OpenGL makes the lights directional, and light
     * 1 takes its diffuse color from Settings' light RGB with a black ambient.
     */
    private static void configureGl() {
        final d gl = com.badlogic.gdx.h.b.b();

        if (gl == null) {
            return;
        }

        // With the light effect off, lighting is disabled and the remaining setup is skipped.
        if (!Settings.lightEffectEnabled) {
            gl.glDisable(GL10.GL_LIGHTING);
            return;
        }

        gl.e();
        gl.glClearColor(0.2f, 0.2f, 0.4f, 0.5f);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glEnable(GL10.GL_COLOR_MATERIAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_LIGHTING);

        gl.glEnable(GL10.GL_LIGHT0);
        gl.a(GL10.GL_LIGHT0, GL10.GL_POSITION, new float[]{
                -1.0f, 1.0f, 0.5f, 0.0f});

        gl.glEnable(GL10.GL_LIGHT1);
        gl.a(GL10.GL_LIGHT1, GL10.GL_POSITION, new float[]{
                1.0f, 0.0f, -0.2f, 0.0f});
        gl.a(GL10.GL_LIGHT1, GL10.GL_AMBIENT, new float[]{
                0.0f, 0.0f, 0.0f, 0.0f});

        gl.a(GL10.GL_LIGHT1, GL10.GL_DIFFUSE, new float[]{Settings.lightRed, Settings.lightGreen, Settings.lightBlue, 0f});
        gl.a();
    }

    // Interleaves position (3), normal (3) and texture coordinate (2) per vertex.
    private void updateVertexData(boolean force) {
        if (vertexData == null || force) {
            vertexData = new float[positions.length + normals.length + textureCoords.length];
        }

        int i = 0;
        int t = 0;
        int p = 0;
        int n = 0;
        while (i < vertexData.length) {
            vertexData[i++] = positions[p++];
            vertexData[i++] = positions[p++];
            vertexData[i++] = positions[p++];
            vertexData[i++] = normals[n++];
            vertexData[i++] = normals[n++];
            vertexData[i++] = normals[n++];
            vertexData[i++] = textureCoords[t++];
            vertexData[i++] = textureCoords[t++];
        }
        flagMesh.a(vertexData);
    }

    /**
     * Supplies the value the package check in a() compares against; if parsing throws, the result
     * stays 0.
     */
    private static int getCheckConstant() {
        int magic = 0;
        try {
            magic = Integer.parseInt("-7659");
        } catch (Exception ex) {
        }
        return magic;
    }

    @Override
    public final void a() {
        // startTime and frameCount feed the fps figure and the five-second icon blink in c(); d()
        // resets them the same way.
        startTime = System.currentTimeMillis();
        frameCount = 0;
        batch = new g((byte) 0);

        // The particle effect exists only when supported, which is why b() null-checks it; it is
        // placed at half of the two framework sizes that updateViewport stores as viewWidth and
        // viewHeight.
        if (Settings.particleSupported) {
            particleEffect = new f();
            particleEffect.a(com.badlogic.gdx.h.e.a("pe/pe.cfg"));
            particleEffect.b(com.badlogic.gdx.h.e.a("pe"));
            particleEffect.a(com.badlogic.gdx.h.b.e() / 2, com.badlogic.gdx.h.b.f() / 2);
            particleEffect.a();
        }

        int magic = getCheckConstant();

        // Alternating sum of the package name characters, compared against the constant.
        String packageName = context.getPackageName();
        // Even positions add their char code and odd ones subtract it, then the sum is scaled by
        // 333: for "ab" that is (97 − 98) × 333 = −333.
        int check = 0;
        for (int i = 0; i < packageName.length(); i++) {
            char c = packageName.charAt(i);
            if (i % 2 == 0) {
                check += c;
            } else {
                check -= c;
            }
        }
        check *= 333;

        unlocked = magic == check;

        // With the INTERNET permission this replaces the package check's result with a comparison
        // between the String.hashCode of a fixed string and a fixed decimal text.
        if (Settings.hasPermission(context, "INTERNET")) {
            String secure = "" + "a14e9cd76820ad5a" + "14e9cd76820ad5";
            int s = secure.hashCode();
            unlocked = "1681668480".equals(s + "");
        }

        // updateViewport must run before buildFlagMesh and loadBackground, since it sets the stage
        // size used by JNIFlagSim.init and the quad size used for the backdrop vertices.
        updateViewport();

        configureGl();

        loadBackground();

        buildFlagMesh();

        // The settings icon is loaded once and kept across later calls.
        if (settingsIconTexture == null) {
            settingsIconTexture = new j(com.badlogic.gdx.h.e.a("settings.png"), (byte) 0);
        }
    }

    @Override
    public final void a(float offset) {
        scrollOffset = offset;
    }

    private void updateViewport() {
        viewWidth = com.badlogic.gdx.h.b.e();
        viewHeight = com.badlogic.gdx.h.b.f();

        // The cast forces float division: 480 by 800 gives 0.6, where integer division would give
        // 0.
        float ratio = (float) com.badlogic.gdx.h.b.e() / com.badlogic.gdx.h.b.f();

        if (camera == null) {
            camera = new r(ratio);
        } else {
            camera.j = ratio;
        }
        camera.a.c = 10.0f;
        camera.i = -1000.0f;

        viewHeightNear = computeViewSize(10.0f);
        viewWidthNear = viewHeightNear * ratio;

        // Portrait makes the flag 1.25 times the near width, landscape 0.75 times: at 480 × 800
        // (ratio 0.6, near height about 20) the near width is about 12, giving a 15 × 10 stage.
        if (viewHeight > viewWidth) {
            stageWidth = viewWidthNear + viewWidthNear * 0.25f;
        } else {
            stageWidth = viewWidthNear / 4.0f * 3.0f;
        }
        
        stageHeight = stageWidth * 10f / 15f;

        viewHeightFar = computeViewSize(20.0f);
        viewWidthFar = viewHeightFar * ratio;

        // Portrait takes the far height, landscape the far width, which is the larger of the two
        // in each case.
        if (viewHeight > viewWidth) {
            quadWidth = quadHeight = viewHeightFar;
        } else {
            quadWidth = quadHeight = viewWidthFar;
        }
    }

    @Override
    public final synchronized void a(int w, int h) {
        // Must be computed before updateViewport overwrites viewWidth and viewHeight; only a real
        // size change rebuilds the flag, which also restarts the simulation and clears the wind.
        boolean recreate = viewWidth != w || viewHeight != h;

        updateViewport();

        if (recreate) {
            buildFlagMesh();
            loadBackground();
        }
    }

    public final void handleTouch(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    /**
     * Frees both meshes and all three textures, then the batch; particleEffect is null when
     * particles are unsupported, hence its check.
     */
    @Override
    public final void b() {
        backdropMesh.b();
        flagMesh.b();
        flagTexture.d();
        backgroundTexture.d();
        settingsIconTexture.d();
        if (particleEffect != null) {
            particleEffect.b();
        }
        batch.e();
    }

    private void loadBackground() {
        // A rebuild frees the previous mesh first.
        if (backdropMesh != null) {
            backdropMesh.b();
        }
        // Four vertices and six indices with the same eight-float layout as the flag mesh.
        backdropMesh = new p(false, 4, 6,
                new s[]{
                        new s(0, 3, "a_position"),
                        new s(2, 3, "a_normal"),
                        new s(3, 2, "a_textcoord")});

        // Corners in order top-left, top-right, bottom-left, bottom-right at z = −10, each with
        // normal (0, 0, −1) and v = 0 on the top edge; indices 0,1,2 and 2,1,3 split the quad into
        // two triangles.
        float[] element = {
                -quadWidth / 2,
                quadHeight / 2,
                -10,
                0, 0,
                -1,

                0, 0,

                quadWidth / 2,
                quadHeight / 2,
                -10,
                0, 0,
                -1,

                1, 0,

                -quadWidth / 2,
                -quadHeight / 2,
                -10,
                0, 0,
                -1,

                0, 1,

                quadWidth / 2,
                -quadHeight / 2,
                -10,
                0, 0,
                -1,

                1, 1
        };

        backdropMesh.a(element);
        backdropMesh.a(new short[]{0, 1, 2, 2, 1, 3});

        // The texture is only loaded when missing or when a reload is requested, so a resize keeps
        // the current one.
        if (backgroundTexture == null || LiveWallpaperService.reloadRequested) {
            j oldTexture = backgroundTexture;
            if (Settings.ownBackgroundEnabled && Settings.backgroundImagePath != null) {
                Bitmap bmp = null;
                // The decoded Bitmap serves only as a size check: the file must exist, decode and
                // be exactly textureSize on both sides, or backgroundTexture keeps its previous
                // value, null on the first load.
                if (new File(Settings.backgroundImagePath).exists()) {
                    bmp = BitmapFactory.decodeFile(Settings.backgroundImagePath);
                }
                if (bmp != null && bmp.getWidth() == Settings.textureSize && bmp.getHeight() == Settings.textureSize) {
                    backgroundTexture = new j(com.badlogic.gdx.h.e.b(Settings.backgroundImagePath), (byte) 0);
                }
            } else {
                if (Settings.particleEnabled && com.badlogic.gdx.h.e.a("pe/background.jpg").b()) {
                    backgroundTexture = new j(com.badlogic.gdx.h.e.a("pe/background.jpg"), (byte) 0);
                } else {
                    backgroundTexture = new j(com.badlogic.gdx.h.e.a("background.jpg"), (byte) 0);
                }
            }
            // Reached only when a rejected custom image left no previous texture.
            if (backgroundTexture == null) {
                backgroundTexture = new j(com.badlogic.gdx.h.e.a("background.jpg"), (byte) 0);
            }
            // A replaced texture is freed; one that stays is kept.
            if (oldTexture != null && oldTexture != backgroundTexture) {
                oldTexture.d();
            }
            backgroundTexture.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
        }
    }

    private void buildFlagMesh() {
        // Simulation parameters are passed before init builds the flagColumns × flagRows grid at
        // the current stage size; init2 is called only after the mesh has its first vertex data.
        JNIFlagSim.setmass(Settings.flagMass);
        JNIFlagSim.setdamping(Settings.flagDamping);
        JNIFlagSim.settimestep(Settings.flagTimeStep);
        JNIFlagSim.setiteration(Settings.flagIterations);

        JNIFlagSim.init(stageWidth, stageHeight, Settings.flagColumns, Settings.flagRows);

        positions = JNIFlagSim.getpos();
        normals = JNIFlagSim.getnor();
        // Two coordinates per grid vertex in row order: flagColumns vertices per row,
        // flagRows rows. updateVertexData assumes getpos and getnor hold three floats for
        // each of these vertices.
        textureCoords = new float[Settings.flagColumns * Settings.flagRows * 2];

        // Columns − 1 steps so the last column lands on 1: with 5 columns the u values are 0,
        // 0.25, 0.5, 0.75, 1.
        float textureStepX = 1f / (Settings.flagColumns - 1);
        float textureStepY = 1f / (Settings.flagRows - 1);
        int counter = 0;

        for (int i = 0; i < Settings.flagRows; i++) {
            for (int j = 0; j < Settings.flagColumns; j++) {
                textureCoords[counter++] = j * textureStepX;
                textureCoords[counter++] = i * textureStepY;
            }
        }

        // Two triangles per grid cell.
        indices = new short[(Settings.flagColumns - 1) * (Settings.flagRows - 1) * 6];

        counter = 0;
        for (int i = 0; i < Settings.flagRows - 1; i++) {
            for (int j = 0; j < Settings.flagColumns - 1; j++) {
                // Cell (i, j) with C columns uses a = j + iC, b = a + C, a + 1 and b + 1 as
                // triangles (a, b, a+1) and (a+1, b, b+1); with C = 3, cell (0, 0) gives 0, 3, 1,
                // 1, 3, 4. Indices are shorts, so vertex numbers above 32767 wrap to negatives.
                indices[counter++] = (short) (j + i * Settings.flagColumns);
                indices[counter++] = (short) (j + (i + 1) * Settings.flagColumns);
                indices[counter++] = (short) (j + 1 + Settings.flagColumns * i);
                indices[counter++] = (short) (j + 1 + Settings.flagColumns * i);
                indices[counter++] = (short) (j + (i + 1) * Settings.flagColumns);
                indices[counter++] = (short) (j + 1 + (i + 1) * Settings.flagColumns);
            }
        }

        if (flagMesh != null) {
            flagMesh.b();
        }
        // Vertex count is the native position count divided by three.
        flagMesh = new p(true, positions.length / 3, indices.length,
                new s[]{new s(0, 3, "a_position"), new s(2, 3, "a_normal"), new s(3, 2, "a_textcoord")});

        flagMesh.a(indices);

        // The flag texture is loaded once and kept across rebuilds.
        if (flagTexture == null) {
            flagTexture = new j(com.badlogic.gdx.h.e.a("flag.png"), (byte) 0);

            flagTexture.a(com.badlogic.gdx.graphics.b.Linear, com.badlogic.gdx.graphics.b.Linear);
        }

        // Forced because positions and textureCoords were just replaced and may have new lengths.
        updateVertexData(true);

        JNIFlagSim.init2();

        // Clearing rebuildPending and the wind sends the next touch-mode frame back to the normal
        // wind branch.
        rebuildPending = false;
        windY = 0;
        windX = 0;
    }

    @Override
    public final synchronized void c() {
        final d gl = com.badlogic.gdx.h.b.b();

        if (gl == null) {
            return;
        }

        int w = com.badlogic.gdx.h.b.e();
        int h = com.badlogic.gdx.h.b.f();

        frameCount++;
        // Elapsed milliseconds are divided by 1000L as longs, so seconds are whole: 150 frames
        // after 2500 ms give 150 / 2 = 75. Within the first second the divisor is 0, the float
        // division yields Infinity and the int cast gives Integer.MAX_VALUE.
        fps = (int) ((float) frameCount / ((System.currentTimeMillis() - startTime) / 1000L));

        if (!Settings.touchModeEnabled) {
            // With touch mode off, each frame gets a gust with probability
            // windPercent; otherwise only a tiny z wind is applied.
            JNIFlagSim.gravity(0, -0.2f, 0);
            if (Math.random() < Settings.windPercent) {
                JNIFlagSim.wind(
                        Settings.windDirX,
                        Settings.windDirY,
                        -1.0e-6f - Settings.windDirZ);
            } else {
                JNIFlagSim.wind(0, 0, -1.0e-6f);
            }
        } else if (windResetPending) {
            windY = 0;
            windX = 0;
            if (rebuildPending) {
                buildFlagMesh();
            }
            windResetPending = false;
        } else if (rebuildPending) {
            JNIFlagSim.wind(0.05f, 0, 0.02f);
        } else {
            JNIFlagSim.gravity(0, -0.2f, 0);
            JNIFlagSim.wind(windX, -windY, -1.0e-6f);
            if (System.currentTimeMillis() - windStartTime > 5000L) {
                windY = 0;
                windX = 0;
            }
        }

        // One step per call in every branch, before the new positions are read back below.
        JNIFlagSim.step();

        gl.glViewport(0, 0, com.badlogic.gdx.h.b.e(), com.badlogic.gdx.h.b.f());
        // The clear color is set after the clear, so black applies from the next frame's clear on,
        // overriding the color configureGl set.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glClearColor(0, 0, 0, 1);

        gl.glDisable(GL10.GL_LIGHTING);
        if (Settings.backgroundEffectEnabled && w > 0 && h > 0) {
            // Crop a screen-shaped region out of the 1024x1024 background, scrolling horizontally in portrait.
            int texWidth;
            int texHeight;
            int texCropX;
            int texCropY;
            // At 480 × 800 the crop is 614 × 1024 and its x runs from 0 to 410 as scrollOffset
            // goes from 0 to 1; at 800 × 480 it is 1024 × 614, centred with y = 205.
            if (w < h) {
                texWidth = w * 1024 / h;
                texCropX = (int) (scrollOffset * (1024 - texWidth));
                texHeight = 1024;
                texCropY = 0;
            } else {
                texHeight = h * 1024 / w;
                texCropY = (1024 - texHeight) / 2;
                texWidth = 1024;
                texCropX = 0;
            }
            batch.f().a(w, h);
            batch.a();
            batch.c();
            batch.a(com.badlogic.gdx.graphics.k.a);
            batch.a(backgroundTexture, 0f, 0f, w, h, texCropX, texCropY, texWidth, texHeight);
            batch.b();
        }
        camera.a();

        gl.e(GL10.GL_PROJECTION);
        gl.a(camera.f.a);

        gl.e(GL10.GL_MODELVIEW);
        gl.b();

        // Read back after step(); the counts match the mesh built earlier, so the buffer is reused
        // without a forced reallocation.
        positions = JNIFlagSim.getpos();
        normals = JNIFlagSim.getnor();

        updateVertexData(false);

        if (unlocked) {
            if (Settings.particleSupported && Settings.particleEnabled) {
                // Particles are drawn in a fixed 480 × 800 space, after which the camera
                // projection and modelview setup done before are repeated for the flag.
                batch.f().a(480.0f, 800.0f);
                float delta = com.badlogic.gdx.h.b.g();
                batch.a();
                batch.d();
                particleEffect.a(batch, delta);
                batch.b();
                camera.a();
                gl.e(GL10.GL_PROJECTION);
                gl.a(camera.f.a);
                gl.e(GL10.GL_MODELVIEW);
                gl.b();
            }

            if (Settings.lightEffectEnabled) {
                gl.glEnable(GL10.GL_LIGHTING);
            }
            if (Settings.flagTranslucentEnabled) {
                gl.glEnable(GL10.GL_BLEND);
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.d();
            // The flag is raised by flagYPos tenths of half the sum of near height and stage
            // height, only while the stage is shorter than the view.
            if (viewHeight > viewWidth) {
                if (stageHeight < viewHeightNear) {
                    gl.a(0, Settings.flagYPos / 10.0f * (viewHeightNear + stageHeight) / 2.0f);
                }
            } else {
                float leftOffset = - (viewWidthNear - stageWidth) / 2f - viewWidthNear * 0.05f;
                if (stageHeight < viewHeightNear) {
                    gl.a(leftOffset, Settings.flagYPos / 10.0f * (viewHeightNear + stageHeight) / 2.0f);
                } else {
                    gl.a(leftOffset, 0);
                }
            }
            flagTexture.a();
            flagMesh.a();
            gl.c();
            // Blending is switched off after the flag whether or not it was enabled.
            gl.glDisable(GL10.GL_BLEND);

            // Blink the settings icon during the first five seconds.
            if (Settings.quickSettingEnabled && System.currentTimeMillis() - startTime < 5000 && System.currentTimeMillis() / 500 % 2 == 0) {
                batch.f().a(w, h);
                batch.a();
                batch.d();

                batch.a(com.badlogic.gdx.graphics.k.a);
                batch.a(settingsIconTexture, w - 64, h - 100, 64, 64, 0, 0, 64, 64);
                batch.b();
            }
        }
    }

    @Override
    public final synchronized void d() {
        // loadBackground must run while reloadRequested is still true, or it would keep the old
        // background texture; the flag is cleared only when c is false, so otherwise the next d()
        // reloads again.
        if (LiveWallpaperService.reloadRequested) {
            updateViewport();
            buildFlagMesh();
            loadBackground();
            if (!c) {
                LiveWallpaperService.reloadRequested = false;
            }
        }
        // GL state is reapplied and the fps and blink timers restart on every call.
        configureGl();
        startTime = System.currentTimeMillis();
        frameCount = 0;
    }
}
