// Stand-in for the engine's sprite batch, under its shipped name: keeps what it was last asked to draw.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.math.Matrix4;

public final class g {
    private final Matrix4 projection = new Matrix4();
    public j texture;
    /** x, y, width, height, then the source region: x, y, width, height. */
    public float[] region;

    public g(byte unused) {
    }

    /** The projection matrix. */
    public Matrix4 f() {
        return projection;
    }

    /** begin, end. */
    public void a() {
    }

    public void b() {
    }

    /** disableBlending, enableBlending. */
    public void c() {
    }

    public void d() {
    }

    /** setColor. */
    public void a(k color) {
    }

    /** Draws the source region of a texture into a rectangle. */
    public void a(j texture, float x, float y, float width, float height, int srcX, int srcY, int srcWidth, int srcHeight) {
        // This draw records even outside begin and end, where libgdx's SpriteBatch throws.
        this.texture = texture;
        region = new float[]{x, y, width, height, srcX, srcY, srcWidth, srcHeight};
    }

    /** dispose. */
    public void e() {
    }
}
