/*
 * Declares static native methods whose bodies live in the flagsim library. They cover setup,
 * parameters, stepping and reading back float arrays of a flag simulation, and the static block
 * loads that library before any of them can be called.
 */
package com.renvetia.flagsim;

public class JNIFlagSim {
    public static native float[] getnor();

    public static native float[] getpos();

    public static native void gravity(float x, float y, float z);

    public static native void init(float width, float height, int columns, int rows);

    public static native void init2();

    public static native void setdamping(float damping);

    public static native void setiteration(int iterations);

    public static native void setmass(float mass);

    public static native void settimestep(float timestep);

    public static native void step();

    public static native void uninit2();

    public static native void wind(float x, float y, float z);

    static {
        // Runs once at class initialization. If the library cannot be loaded, initialization
        // throws and no native method here can be used.
        System.loadLibrary("flagsim");
    }
}
