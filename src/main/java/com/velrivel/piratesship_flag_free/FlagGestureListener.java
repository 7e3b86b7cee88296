/*
 * Turns gestures into actions on a PirateFlagRenderer. Double taps and flings act only while
 * Settings.touchModeEnabled is set. A fling writes the renderer's shared static wind fields and
 * stamps its windStartTime. A single tap in the top-right corner opens the Settings activity using
 * the renderer's context and view width.
 */
package com.velrivel.piratesship_flag_free;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvetia.flagsim.JNIFlagSim;

final class FlagGestureListener extends GestureDetector.SimpleOnGestureListener {
    private PirateFlagRenderer renderer;

    FlagGestureListener(PirateFlagRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (Settings.touchModeEnabled) {
            PirateFlagRenderer.handleDoubleTap(this.renderer);
        }
        // Returns true even when touch mode is off, so the double tap counts as consumed either
        // way.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!Settings.touchModeEnabled) {
            return true;
        } else {
            // Mass is 3 at flag quality 0 and 1 at any other quality, and it is set on every
            // handled fling.
            JNIFlagSim.setmass(Settings.flagQuality == 0 ? 3.0f : 1.0f);
            // Android reports velocities in pixels per second, so 3000 px/s maps to 1.0. For
            // example, velocityX -1500 gives -0.5, which is clamped to 0 below, so leftward flings
            // add no x wind.
            float xdir = velocityX / 3000.0f;
            float ydir = velocityY / 3000.0f;
            if (xdir < 0.0f) {
                xdir = 0.0f;
            }
            // A very fast fling while wind is already strong triggers the renderer's strong-fling handling
            if ((Math.abs(velocityX) >= 5000.0f || Math.abs(velocityY) >= 5000.0f) && (Math.abs(PirateFlagRenderer.windX) > 1.0f || Math.abs(PirateFlagRenderer.windY) > 1.0f)) {
                PirateFlagRenderer.handleStrongFling(this.renderer);
                JNIFlagSim.uninit2();
            }
            // windX only ever grows here, while windY is overwritten each time. For example, windX
            // 0.8 with xdir 0.5 stays 0.8.
            if (xdir > PirateFlagRenderer.windX) {
                PirateFlagRenderer.windX = xdir;
            }
            PirateFlagRenderer.windY = ydir;
            this.renderer.windStartTime = System.currentTimeMillis();
            return true;
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // Acts only near the top-right corner: x must exceed viewWidth - 64 and y must be under
        // 100. On a 1080-wide view a tap at (1050, 40) opens Settings, while one at (1000, 40)
        // returns false.
        if (!Settings.quickSettingEnabled || ((int) e.getX()) <= this.renderer.viewWidth - 64 || ((int) e.getY()) >= 100) {
            return false;
        } else {
            Intent intent = new Intent(this.renderer.context, Settings.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            this.renderer.context.startActivity(intent);
            return true;
        }
    }
}
