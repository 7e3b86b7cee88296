// Stand-in for the live-wallpaper backend's engine base, under its shipped name. It drives the renderer
// from the wallpaper engine's callbacks: surface changed creates it once, then resizes it; visible resumes
// it and runs frames on the main looper until hidden; offsets pass on; destroy disposes it. No GL surface.
package com.eightbitmage.gdxlw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.a.j;
import com.badlogic.gdx.h;

public abstract class a extends WallpaperService.Engine {
    private static final long FRAME_MILLIS = 16;

    private final Context context;
    private final j view = new j();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b offsetListener;
    private boolean created;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = System.nanoTime();
            h.b.deltaTime = (now - lastFrame) / 1e9f;
            lastFrame = now;
            view.renderer.c();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public a(Context context, LibdgxWallpaperService service) {
        service.super();
        this.context = context;
    }

    /** Called once the engine is created, with the view that will run the renderer. */
    protected abstract void a(j view);

    /** The renderer that gets the wallpaper's offsets. */
    public final void a(b renderer) {
        offsetListener = renderer;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        h.e = new h.Files(context.getAssets());
        h.b = new h.Graphics();
        a(view);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        h.b.width = width;
        h.b.height = height;
        if (!created) {
            view.renderer.a();
            created = true;
        }
        view.renderer.a(width, height);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        handler.removeCallbacks(frame);
        if (visible && created) {
            view.renderer.d();
            lastFrame = System.nanoTime();
            handler.post(frame);
        }
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        offsetListener.a(xOffset);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(frame);
        if (created) {
            view.renderer.b();
        }
        super.onDestroy();
    }
}
