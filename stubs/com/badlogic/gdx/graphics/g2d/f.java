// Stand-in for the engine's particle effect, under its shipped name: opens its file, draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.h;

import java.io.IOException;

public final class f {
    /** load: a missing file fails. */
    public void a(h.FileHandle effectFile) {
        try {
            effectFile.read().close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The folder of its images. */
    public void b(h.FileHandle imagesDir) {
    }

    /** setPosition. */
    public void a(float x, float y) {
    }

    /** start. */
    public void a() {
    }

    /** draw. */
    public void a(g batch, float delta) {
    }

    /** dispose. */
    public void b() {
    }
}
