// Stand-in for the engine's texture, under its shipped name: decodes its image to learn its size; no GL upload.
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.h;

import java.io.IOException;
import java.io.InputStream;

public final class j {
    public final String path;
    public final int width, height;
    public boolean disposed;

    public j(h.FileHandle file, byte format) {
        path = file.path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = file.read()) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // A file that is not an image leaves -1 here, whereas libgdx's Texture fails to load.
        width = options.outWidth;
        height = options.outHeight;
    }

    /** setFilter. */
    public void a(b minFilter, b magFilter) {
    }

    /** bind. */
    public void a() {
    }

    /** dispose. */
    public void d() {
        disposed = true;
    }
}
