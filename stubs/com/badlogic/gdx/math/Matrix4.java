// Stand-in for the engine's 4 by 4 matrix: holds its values, computes nothing.
package com.badlogic.gdx.math;

public final class Matrix4 {
    /**
     * Stays the identity: a(width, height) sets nothing, unlike setToOrtho2D.
     */
    public final float[] a = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /** setToOrtho2D from the origin. */
    public void a(float width, float height) {
    }
}
