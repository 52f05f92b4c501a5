package com.daldara.visitintelligence.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.NumberFormat;

/**
 * A label that displays unsigned integer values, using a pluggable {@link NumberFormat format}.
 *
 * The {@link #setValue(int, boolean)} function assigns the value to the view's
 * {@link android.widget.TextView#setText(CharSequence) text}, optionally animating the change.
 *
 */
public final class ValueLabel extends AppCompatTextView {

    // Number formatting things

    public @NonNull
    NumberFormat valueFormatter;

    // Animation things

    private final Handler timer;

    /**
     * Last value passed to setValue, starting at 0; it is the starting point for the next animated
     * change.
     */
    private int oldValue;

    // Constructors

    public ValueLabel(@NonNull Context context) {
        super(context);

        valueFormatter = NumberFormat.getIntegerInstance();

        // A Handler built without a Looper binds to the calling thread's looper, so the view must
        // be constructed on a thread that has one.
        timer = new Handler();

    }

    public ValueLabel(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        valueFormatter = NumberFormat.getIntegerInstance();

        timer = new Handler();

    }

    public final @NonNull
    NumberFormat getValueFormatter() {
        return valueFormatter;
    }

    public final void setValueFormatter(@NonNull NumberFormat valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    // Value and animation

    /**
     * Sets the current view value, animating the change from its current value.
     *
     * @param newValue the new value, which will become displayed when the call complete.
     */
    public void setValue(int newValue) {
        setValue(newValue, true);
    }

    /**
     * Sets the current view value, and optionally animate the change from its current value.
     *
     * <p>Note: This method must be called from the UI thread.</p>
     *
     * @param newValue the new value, which will become displayed when the call complete.
     * @param animated whether or not to animate the value change; defaults to true.
     */
    public void setValue(int newValue, boolean animated) {
        // A change still animating would otherwise finish after this one and leave its number.
        timer.removeCallbacksAndMessages(null);
        if (animated) {
            timer.post(makeTimerBlock(oldValue, newValue));
        } else {
            displayValue(newValue);
        }
        // Recorded at once, before any animation frame runs, so a later call animates from this
        // target rather than from the number currently shown.
        oldValue = newValue;
    }

    /**
     * Displays a new unsigned integer value using the {@link #valueFormatter}.
     */
    private void displayValue(int value) {
        // Widening with the mask shows the int as unsigned; for example -1 is displayed as
        // 4294967295.
        setText(valueFormatter.format(value & 0xffffffffL));
    }

    /**
     * Returns a block that performs the work of the timer.
     */
    private Runnable makeTimerBlock(int initialValue, int finalValue) {
        // Subtracting unsigned longs cannot overflow; going from 0 to -1 gives +4294967295, which
        // counts as increasing.
        final long difference = (finalValue & 0xffffffffL) - (initialValue & 0xffffffffL);

        final boolean isIncreasing = difference >= 0;

        final long delay = 50L /*ms*/;

        // The value currently shown by the timer, updated from within the block.
        final int[] current = new int[1];

        final int stepsBetween = 8;

        int start;
        if (difference == 0) {
            start = maxOfUnsigned(0, maxOfUnsigned(stepsBetween, initialValue) - stepsBetween);
        } else if (isIncreasing) {
            start = finalValue - minOfUnsigned(stepsBetween, finalValue - initialValue);
        } else {
            start = minOfUnsigned(stepsBetween, initialValue - finalValue) + finalValue;
        }
        // Each run moves current one step toward finalValue, so the distance from start to
        // finalValue sets the frame count, 50 ms apart.
        current[0] = start;

        return new Runnable() {
            @Override
            public void run() {

                boolean shouldSchedule = true;

                if (difference != 0) {

                    if (isIncreasing) {

                        // -1 is the largest unsigned value; stepping stops there instead of
                        // wrapping round to 0.
                        int end = -1; // the largest unsigned value
                        if (Integer.compareUnsigned(current[0], end) < 0) {
                            current[0] = current[0] + 1;
                        }
                        if (current[0] == finalValue || current[0] == end) {
                            shouldSchedule = false;
                        }
                    } else {
                        // Zero is the unsigned floor; stepping stops there instead of wrapping
                        // round to the largest value.
                        int end = 0;
                        if (Integer.compareUnsigned(current[0], end) > 0) {
                            current[0] = current[0] - 1;
                        }
                        if (current[0] == finalValue || current[0] == end) {
                            shouldSchedule = false;
                        }
                    }

                } else {
                    // When nothing changes, the final value is shown once and no further frame is
                    // posted.
                    current[0] = finalValue;
                    shouldSchedule = false;
                }

                displayValue(current[0]);

                if (shouldSchedule) {
                    // The block reposts itself until it reaches finalValue or a bound; the first
                    // frame comes from post without delay.
                    timer.postDelayed(this, delay);
                }
            }
        };
    }

    private static int maxOfUnsigned(int a, int b) {
        return Integer.compareUnsigned(a, b) >= 0 ? a : b;
    }

    private static int minOfUnsigned(int a, int b) {
        return Integer.compareUnsigned(a, b) <= 0 ? a : b;
    }

}
