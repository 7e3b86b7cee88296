// Stand-in for the engine's vertex attribute, under its shipped name.
package com.badlogic.gdx.graphics;

public final class s {
    /**
     * Keeps none of its arguments, unlike the engine's VertexAttribute.
     */
    public s(int usage, int numComponents, String alias) {
    }
}
