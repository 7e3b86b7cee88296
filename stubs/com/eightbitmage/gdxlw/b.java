// Stand-in for the live-wallpaper backend's renderer base, under its shipped name.
package com.eightbitmage.gdxlw;

public abstract class b {
    /** True in a preview engine, which leaves a reload request to the wallpaper itself; this stand-in makes none. */
    public boolean c;

    /** create, with the surface size in Gdx graphics. */
    public abstract void a();

    /** The wallpaper's horizontal offset, 0 to 1. */
    public abstract void a(float offset);

    /** resize. */
    public abstract void a(int width, int height);

    /** dispose. */
    public abstract void b();

    /** render one frame. */
    public abstract void c();

    /** resume. */
    public abstract void d();
}
