// Stand-in for the engine's texture filter, under its shipped name.
package com.badlogic.gdx.graphics;

public enum b {
    Linear
}
