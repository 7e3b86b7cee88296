// Stand-in for the engine's perspective camera, under its shipped name: holds its values, computes no matrix.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public final class r {
    /** Position; c is z. */
    public final Position a = new Position();
    /** Combined matrix. */
    public final Matrix4 f = new Matrix4();
    /** Far plane and aspect ratio. */
    public float i, j;

    public r(float aspect) {
        j = aspect;
    }

    /** update. */
    public void a() {
    }

    public static final class Position {
        public float a, b, c;
    }
}
