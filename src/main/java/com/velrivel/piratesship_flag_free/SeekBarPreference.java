/*
 * Reads its range once from the XML attributes and keeps the current value in a field. Each time
 * the row is bound, that value is pushed into the seek bar. User drags write the value back and
 * persist it at once, so the stored int follows the bar.
 */
package com.velrivel.piratesship_flag_free;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A preference that stores an int from 0 to its android:max through a seek bar.
 */
public final class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private final int max;
    private int value;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Falls back to 10 when the XML gives no android:max.
        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 10);
        setWidgetLayoutResource(R.layout.seekbar);
    }

    @Override
    protected final Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // On restore, the field's current value (0 for a new object) is used only if nothing is
        // stored yet; otherwise the XML default read by onGetDefaultValue is taken as it is.
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
        SeekBar bar = (SeekBar) view.findViewById(R.id.seekbar);
        bar.setMax(max);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes, such as setProgress in onBindView, are ignored here, so binding a
        // row never rewrites the stored value.
        if (fromUser) {
            value = progress;
            persistInt(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
