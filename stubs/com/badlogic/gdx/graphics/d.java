// Stand-in for the engine's GL object, under its shipped name: there is no GL device, so its calls do nothing.
package com.badlogic.gdx.graphics;

public final class d {
    public void glEnable(int cap) {
    }

    public void glDisable(int cap) {
    }

    public void glClearColor(float red, float green, float blue, float alpha) {
    }

    public void glClearDepthf(float depth) {
    }

    public void glDepthFunc(int func) {
    }

    public void glHint(int target, int mode) {
    }

    public void glViewport(int x, int y, int width, int height) {
    }

    public void glClear(int mask) {
    }

    public void glBlendFunc(int sfactor, int dfactor) {
    }

    /** glLightfv. */
    public void a(int light, int pname, float[] params) {
    }

    /** glMatrixMode. */
    public void e(int mode) {
    }

    /** glLoadMatrixf. */
    public void a(float[] matrix) {
    }

    /** glLoadIdentity. */
    public void b() {
    }

    /** glTranslatef in x and y. */
    public void a(float x, float y) {
    }

    /** glPushMatrix, glPopMatrix. */
    public void d() {
    }

    public void c() {
    }

    /** Save and restore of the GL state around the light setup. */
    public void e() {
    }

    public void a() {
    }
}
