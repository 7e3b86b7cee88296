// Stand-in for the engine's colour, under its shipped name: only white is used.
package com.badlogic.gdx.graphics;

public final class k {
    public static final k a = new k();
}
