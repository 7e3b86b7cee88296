// Stand-in for the game engine's static entry point (Gdx), under its shipped name; not the engine.
// b: the surface size, frame time and GL object; e: assets and absolute files.
package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.graphics.d;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class h {
    public static Graphics b;
    public static Files e;

    public static final class Graphics {
        public int width, height;
        public float deltaTime;
        private final d gl = new d();

        public d b() {
            return gl;
        }

        public int e() {
            return width;
        }

        public int f() {
            return height;
        }

        public float g() {
            return deltaTime;
        }
    }

    public static final class Files {
        private final AssetManager assets;

        public Files(AssetManager assets) {
            this.assets = assets;
        }

        /** An asset. */
        public FileHandle a(String path) {
            return new FileHandle(assets, path);
        }

        /** An absolute file. */
        public FileHandle b(String path) {
            return new FileHandle(null, path);
        }
    }

    public static final class FileHandle {
        private final AssetManager assets;
        public final String path;

        FileHandle(AssetManager assets, String path) {
            this.assets = assets;
            this.path = path;
        }

        /** Opens the file; a missing one fails, as a load from it would. */
        public InputStream read() {
            try {
                return assets != null ? assets.open(path) : new FileInputStream(path);
            } catch (IOException e) {
                throw new RuntimeException("Couldn't load file: " + path, e);
            }
        }

        /** Whether the file exists. */
        public boolean b() {
            // Tests by opening and closing the file, so a directory gives false here, while the
            // engine checks an absolute file's existence without opening it.
            try {
                read().close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
