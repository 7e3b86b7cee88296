// Stand-in for the engine's mesh, under its shipped name: keeps what it is given and counts its renders.
package com.badlogic.gdx.graphics;

public final class p {
    public float[] vertices;
    public short[] indices;
    public int renders;
    public boolean disposed;

    /**
     * The sizes and attributes are ignored here; libgdx's Mesh allocates its buffers from them.
     */
    public p(boolean isStatic, int maxVertices, int maxIndices, s[] attributes) {
    }

    /** setVertices: keeps a copy, as a GL buffer would. */
    public void a(float[] vertices) {
        this.vertices = vertices.clone();
    }

    /** setIndices. */
    public void a(short[] indices) {
        this.indices = indices.clone();
    }

    /** render. */
    public void a() {
        renders++;
    }

    /** dispose. */
    public void b() {
        disposed = true;
    }
}
