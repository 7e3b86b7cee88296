// Stand-in for the engine's GL surface view, under its shipped name: holds the renderer that the engine base drives.
package com.badlogic.gdx.backends.android.a;

import com.eightbitmage.gdxlw.b;

public final class j {
    public b renderer;

    /** setRenderer. */
    public void a(b renderer) {
        this.renderer = renderer;
    }
}
