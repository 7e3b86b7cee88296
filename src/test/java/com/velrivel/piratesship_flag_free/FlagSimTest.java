/*
 * Before every test, sets up the native cloth with mass 1, the app's damping and time step, five
 * iterations, a 15 by 10 flag on a 20 by 13 grid, gravity down and wind along x and z. The
 * bindings are static, so each test relies on setUp calling init again. The tests check the grid
 * layout, that init2 pins the first column while wind moves the rest, that normals stay unit
 * length, and that uninit2 lets the flag fall.
 */
package com.velrivel.piratesship_flag_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renvetia.flagsim.JNIFlagSim;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloth simulation, through its Java bindings (loaded in Robolectric's sandbox, like the app).
 */
@RunWith(RobolectricTestRunner.class)
public class FlagSimTest {
    /**
     * Columns and rows; with init's 15 by 10 size, vertices sit 15/19 ≈ 0.789 apart in x and 10/12
     * ≈ 0.833 apart in y.
     */
    private static final int NX = 20, NY = 13;

    @Before
    public void setUp() {
        JNIFlagSim.setmass(1);
        JNIFlagSim.setdamping(Settings.flagDamping);
        JNIFlagSim.settimestep(Settings.flagTimeStep);
        JNIFlagSim.setiteration(5);
        JNIFlagSim.init(15, 10, NX, NY);
        JNIFlagSim.gravity(0, -0.2f, 0);
        JNIFlagSim.wind(0.5f, 0, 0.2f);
    }

    private static void steps(int n) {
        for (int i = 0; i < n; i++) {
            JNIFlagSim.step();
        }
    }

    @Test
    public void gridSpansTheSizeInRowOrderFromTheTop() {
        float[] pos = JNIFlagSim.getpos();
        // Three floats per vertex, centred on the origin; vertex 0 is the top-left at (-7.5, 5,
        // 0), and rows run left to right.
        assertEquals(NX * NY * 3, pos.length);
        assertVertex(pos, 0, -7.5f, 5, 0);
        assertVertex(pos, NX - 1, 7.5f, 5, 0);
        // Vertex NX starts the second row, one row step below the top, so its y is 5 − 0.833 ≈
        // 4.167.
        assertVertex(pos, NX, -7.5f, 5 - 10f / (NY - 1), 0);
        assertVertex(pos, NX * NY - 1, 7.5f, -5, 0);
    }

    @Test
    public void poleHoldsItsColumnWhileWindMovesTheRestAndNormalsStayUnit() {
        float[] start = JNIFlagSim.getpos();
        JNIFlagSim.init2();
        steps(60);
        float[] pos = JNIFlagSim.getpos();
        for (int i = 0; i < NY; i++) {
            // After 60 steps, the first vertex of every row is still at its starting x and y with
            // z 0.
            assertVertex(pos, i * NX, start[i * NX * 3], start[i * NX * 3 + 1], 0);
        }
        // The free top corner must have left its starting z of 0 by more than 0.01.
        assertNotEquals(start[(NX - 1) * 3 + 2], pos[(NX - 1) * 3 + 2], 0.01f);
        float[] nor = JNIFlagSim.getnor();
        for (int v = 0; v < NX * NY; v++) {
            float x = nor[v * 3], y = nor[v * 3 + 1], z = nor[v * 3 + 2];
            // Each normal must be within 1e-4 of unit length.
            assertEquals(1, Math.sqrt(x * x + y * y + z * z), 1e-4);
        }
    }

    @Test
    public void releasedFlagLeavesThePole() {
        JNIFlagSim.init2();
        steps(10);
        // After ten pinned steps, uninit2 releases the pole; after 60 more steps the top-left
        // vertex must have dropped from y 5 to below 0.
        JNIFlagSim.uninit2();
        steps(60);
        float[] pos = JNIFlagSim.getpos();
        assertTrue(pos[1] < 0);
    }

    private static void assertVertex(float[] pos, int v, float x, float y, float z) {
        assertEquals(x, pos[v * 3], 1e-4f);
        assertEquals(y, pos[v * 3 + 1], 1e-4f);
        assertEquals(z, pos[v * 3 + 2], 1e-4f);
    }
}
