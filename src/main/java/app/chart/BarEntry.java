/*
 * Holds one chart bar as an immutable value: its fill color, numeric height, display text and
 * title. Equality and hashing cover all four fields, so two entries built from the same values
 * compare equal and hash alike.
 */
package app.chart;

import android.graphics.Color;

import java.util.Objects;

public final class BarEntry {
    public final int color;
    public final float height;
    public final String textValue;
    public final String title;

    public BarEntry(int color, float height, String textValue, String title) {
        this.color = color;
        this.height = height;
        this.textValue = textValue;
        this.title = title;
    }

    // Uses the default light bar color.
    public BarEntry(float height, String textValue, String title) {
        this(Color.parseColor("#E7F2F4"), height, textValue, title);
    }

    public final int getColor() {
        return color;
    }

    public final float getHeight() {
        return height;
    }

    public final String getTextValue() {
        return textValue;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BarEntry)) {
            return false;
        }
        BarEntry other = (BarEntry) o;
        // Float.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which matches the
        // bit-level floatToIntBits used in hashCode, so equal entries always hash the same.
        return color == other.color
                && Float.compare(height, other.height) == 0
                && Objects.equals(textValue, other.textValue)
                && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, and a null string counts as 0; e.g. color 1 and
        // height 0f give (31 + 0) * 31 = 961 before textValue is added.
        int result = (color * 31 + Float.floatToIntBits(height)) * 31;
        result = (result + (textValue != null ? textValue.hashCode() : 0)) * 31;
        return result + (title != null ? title.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "BarEntry(color=" + color + ", height=" + height + ", textValue=" + textValue + ", title=" + title + ")";
    }
}
