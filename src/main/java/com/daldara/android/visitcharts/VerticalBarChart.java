/*
 * Draws a vertical bar chart as a horizontal LinearLayout: a Space on the left reserves room for
 * the y-axis scale, and a HorizontalScrollView to its right holds a RelativeLayout where one
 * BarView plus a value label and a title label are placed for each entry. The axes, the top and
 * middle grid lines, the ticks and the scale labels are painted on this view's own canvas in
 * onDraw. Style carries colours and dp sizes, which applyStyle turns into pixels and Paint
 * settings. Any change of style, entries or formatter goes through updateView, which re-measures
 * the scale text, resizes the Space and rebuilds every bar with animation. A size change rebuilds
 * the bars again without animation.
 */
package com.daldara.android.visitcharts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import app.chart.BarEntries;
import app.chart.BarEntry;
import app.chart.BarView;
import app.chart.DpConverter;

import java.text.NumberFormat;
import java.util.Objects;

/**
 * The scale is drawn behind the children, so its coordinates must match the Space width set in
 * recalculateLayoutParams, because the bars' scroll area starts where the Space ends.
 */
public final class VerticalBarChart extends LinearLayout {

    /**
     * Immutable set of colours, sizes and typefaces; sizes are kept in their raw units and
     * converted only in applyStyle, so two Styles compare equal by value.
     */
    public static final class Style {

        private final int axisColor;
        private final float axisLineWidth;
        private final int backgroundColor;
        private final int barCapColor;
        private final int barWidth;
        private final int bottomSpace;
        private final float fontSize;
        private final int horizontalLineColor;
        private final float horizontalLineWidth;
        private final int scaleTextColor;
        private final int scaleTextPadding;
        private final Typeface scaleTypeface;
        private final int space;
        private final int strokeColor;
        private final float strokeLineWidth;
        private final int strokeLength;
        private final int topSpace;
        private final int titlesColor;
        private final Typeface titlesTypeface;
        private final int valuesColor;
        private final Typeface valuesTypeface;

        /**
         * Bold titles, regular values and a bold scale.
         */
        public Style() {
            this(Typeface.DEFAULT_BOLD, Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
        }

        /**
         * The default style with the given typefaces for the bar titles, the bar values and the
         * scale.
         */
        public Style(Typeface titlesTypeface, Typeface valuesTypeface, Typeface scaleTypeface) {
            // Sizes here are in dp, except the three line widths, which are pixels, and fontSize,
            // which is in sp.
            this(Color.parseColor("#E5EAED"), 2.0f, Color.WHITE, Color.parseColor("#8BC0C8"), 40, 40, 13.0f,
                    Color.argb(51, 0, 0, 0), 1.0f, Color.parseColor("#3C424A"), 4, scaleTypeface, 20,
                    Color.parseColor("#3C6BA3"), 1.0f, 8,
                    20, Color.parseColor("#3C424A"), titlesTypeface, Color.parseColor("#226CA2"), valuesTypeface);
        }

        /**
         * Arguments are positional, so callers must follow this exact order; strokeLineWidth comes
         * before strokeLength here, unlike the order in which the fields are assigned.
         */
        public Style(
                int axisColor,
                float axisLineWidth,
                int backgroundColor,
                int barCapColor,
                int barWidth,
                int bottomSpace,
                float fontSize,
                int horizontalLineColor,
                float horizontalLineWidth,
                int scaleTextColor,
                int scaleTextPadding,
                Typeface scaleTypeface,
                int space,
                int strokeColor,
                float strokeLineWidth,
                int strokeLength,
                int topSpace,
                int titlesColor,
                Typeface titlesTypeface,
                int valuesColor,
                Typeface valuesTypeface) {
            this.axisColor = axisColor;
            this.axisLineWidth = axisLineWidth;
            this.backgroundColor = backgroundColor;
            this.barCapColor = barCapColor;
            this.barWidth = barWidth;
            this.bottomSpace = bottomSpace;
            this.fontSize = fontSize;
            this.horizontalLineColor = horizontalLineColor;
            this.horizontalLineWidth = horizontalLineWidth;
            this.scaleTextColor = scaleTextColor;
            this.scaleTextPadding = scaleTextPadding;
            this.scaleTypeface = scaleTypeface;
            this.space = space;
            this.strokeColor = strokeColor;
            this.strokeLength = strokeLength;
            this.strokeLineWidth = strokeLineWidth;
            this.topSpace = topSpace;
            this.titlesColor = titlesColor;
            this.titlesTypeface = titlesTypeface;
            this.valuesColor = valuesColor;
            this.valuesTypeface = valuesTypeface;
        }

        public final int getAxisColor() { return axisColor;}

        public final float getAxisLineWidth() { return axisLineWidth;}

        public final int getBackgroundColor() { return backgroundColor;}

        public final int getBarCapColor() { return barCapColor;}

        public final int getBarWidth() { return barWidth;}

        public final int getBottomSpace() { return bottomSpace; }

        public final float getFontSize() { return fontSize; }

        public final int getHorizontalLineColor() { return horizontalLineColor;}

        public final float getHorizontalLineWidth() { return horizontalLineWidth; }

        public final int getScaleTextColor() { return scaleTextColor; }

        public final int getScaleTextPadding() { return scaleTextPadding; }

        public final Typeface getScaleTypeface() { return scaleTypeface; }

        public final int getSpace() { return space; }

        public final int getStrokeColor() { return strokeColor; }

        public final int getStrokeLength() { return strokeLength; }

        public final float getStrokeLineWidth() { return strokeLineWidth; }

        public final int getTitlesColor() { return titlesColor; }

        public final Typeface getTitlesTypeface() { return titlesTypeface; }

        public final int getTopSpace() { return topSpace; }

        public final int getValuesColor() { return valuesColor; }

        public final Typeface getValuesTypeface() { return valuesTypeface; }

        /**
         * Floats go through Float.compare, so NaN equals NaN while 0.0 and -0.0 differ, which
         * matches the floatToIntBits hashing below; Objects.equals lets null typefaces compare
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Style)) {
                return false;
            }
            Style other = (Style) o;
            return axisColor == other.axisColor
                    && Float.compare(axisLineWidth, other.axisLineWidth) == 0
                    && backgroundColor == other.backgroundColor
                    && barCapColor == other.barCapColor
                    && barWidth == other.barWidth
                    && bottomSpace == other.bottomSpace
                    && Float.compare(fontSize, other.fontSize) == 0
                    && horizontalLineColor == other.horizontalLineColor
                    && Float.compare(horizontalLineWidth, other.horizontalLineWidth) == 0
                    && scaleTextColor == other.scaleTextColor
                    && scaleTextPadding == other.scaleTextPadding
                    && Objects.equals(scaleTypeface, other.scaleTypeface)
                    && space == other.space
                    && strokeColor == other.strokeColor
                    && Float.compare(strokeLineWidth, other.strokeLineWidth) == 0
                    && strokeLength == other.strokeLength
                    && topSpace == other.topSpace
                    && titlesColor == other.titlesColor
                    && Objects.equals(titlesTypeface, other.titlesTypeface)
                    && valuesColor == other.valuesColor
                    && Objects.equals(valuesTypeface, other.valuesTypeface);
        }

        @Override
        public int hashCode() {
            // Folds the same fields that equals compares, in the same order, with the usual factor
            // of 31, and uses 0 for a null typeface, so equal Styles always hash alike.
            int result = axisColor;
            result = result * 31 + Float.floatToIntBits(axisLineWidth);
            result = result * 31 + backgroundColor;
            result = result * 31 + barCapColor;
            result = result * 31 + barWidth;
            result = result * 31 + bottomSpace;
            result = result * 31 + Float.floatToIntBits(fontSize);
            result = result * 31 + horizontalLineColor;
            result = result * 31 + Float.floatToIntBits(horizontalLineWidth);
            result = result * 31 + scaleTextColor;
            result = result * 31 + scaleTextPadding;
            result = result * 31 + (scaleTypeface != null ? scaleTypeface.hashCode() : 0);
            result = result * 31 + space;
            result = result * 31 + strokeColor;
            result = result * 31 + Float.floatToIntBits(strokeLineWidth);
            result = result * 31 + strokeLength;
            result = result * 31 + topSpace;
            result = result * 31 + titlesColor;
            result = result * 31 + (titlesTypeface != null ? titlesTypeface.hashCode() : 0);
            result = result * 31 + valuesColor;
            result = result * 31 + (valuesTypeface != null ? valuesTypeface.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Style(axisColor=" + axisColor + ", axisLineWidth=" + axisLineWidth + ", backgroundColor=" + backgroundColor
                    + ", barCapColor=" + barCapColor + ", barWidth=" + barWidth + ", bottomSpace=" + bottomSpace
                    + ", fontSize=" + fontSize + ", horizontalLineColor=" + horizontalLineColor
                    + ", horizontalLineWidth=" + horizontalLineWidth + ", scaleTextColor=" + scaleTextColor
                    + ", scaleTextPadding=" + scaleTextPadding + ", scaleTypeface=" + scaleTypeface + ", space=" + space
                    + ", strokeColor=" + strokeColor + ", strokeLineWidth=" + strokeLineWidth
                    + ", strokeLength=" + strokeLength + ", topSpace=" + topSpace + ", titlesColor=" + titlesColor
                    + ", titlesTypeface=" + titlesTypeface + ", valuesColor=" + valuesColor
                    + ", valuesTypeface=" + valuesTypeface + ")";
        }

    }

    /**
     * Sizes below are in pixels, converted from the Style's dp values each time applyStyle runs.
     */
    private float barWidth;
    private float bottomSpace;
    /**
     * Paints the two axis lines.
     */
    private final Paint axisPaint = new Paint();
    private final int barLabelHeight;
    /**
     * Paints the top and middle horizontal grid lines.
     */
    private final Paint linePaint = new Paint();
    /**
     * The Style last applied; bars and labels read their colours and typefaces from it when they
     * are built.
     */
    private Style style;
    /**
     * Paints the short ticks that stick out left of the y axis.
     */
    private final Paint scalePaint = new Paint();
    private float scaleTextPadding;
    /**
     * Draws the maximum and zero labels; its text size is also used to measure them.
     */
    private final Paint scaleTextPaint = new Paint();
    private final HorizontalScrollView scrollView;
    private float space;
    private float strokeLength;
    private float topSpace;
    /**
     * Empty view whose width reserves the strip where the scale is painted, so the scroll view
     * begins right of the y axis.
     */
    private final Space yAxisSpace;
    /**
     * Holds all bars and labels; it is cleared and refilled on each rebuild, and its minimum width
     * makes it scroll sideways when the bars outrun the screen.
     */
    private final RelativeLayout barField;
    /**
     * Reused rectangles filled by getTextBounds in recalculateLayoutParams and read when the scale
     * is drawn.
     */
    private final Rect maxValueTextBounds;
    private final Rect minValueTextBounds;

    /**
     * Starts empty, so drawLines paints nothing until entries are set.
     */
    private BarEntries entries = new BarEntries();

    /**
     * Formats the scale labels; only the scale labels use it, since bar value labels take the
     * entry's own text value.
     */
    private NumberFormat valueFormatter = NumberFormat.getIntegerInstance();

    public VerticalBarChart(Context context) {
        super(context);
        // The same setup as the other constructor, which is why both must be changed together.
        yAxisSpace = new Space(getContext());
        scrollView = new HorizontalScrollView(getContext());
        barField = new RelativeLayout(getContext());
        maxValueTextBounds = new Rect();
        minValueTextBounds = new Rect();

        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default, and the axes are drawn there, so drawing must be
        // switched on.
        setWillNotDraw(false);

        scrollView.setBackgroundColor(Color.TRANSPARENT);
        scrollView.setHorizontalFadingEdgeEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(true);
        // Wrap-content width lets barField grow with its minimum width; match-parent height gives
        // bars the full height to align to the bottom.
        scrollView.addView(barField, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // strokeLength and scaleTextPadding are still 0 here, so the Space starts 0 wide;
        // applyStyle sets its real width through recalculateLayoutParams.
        addView(yAxisSpace, (int)yAxisWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        addView(scrollView);

        applyStyle(new Style());
        // This is assigned after applyStyle, so labels built during that first call get a height
        // of 0. onSizeChanged rebuilds them at 22 dp.
        this.barLabelHeight = (int)DpConverter.dp(22);
    }

    public VerticalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        yAxisSpace = new Space(getContext());
        scrollView = new HorizontalScrollView(getContext());
        barField = new RelativeLayout(getContext());
        maxValueTextBounds = new Rect();
        minValueTextBounds = new Rect();

        setOrientation(HORIZONTAL);
        setWillNotDraw(false);

        scrollView.setBackgroundColor(Color.TRANSPARENT);
        scrollView.setHorizontalFadingEdgeEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(true);
        scrollView.addView(barField, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        addView(yAxisSpace, (int)yAxisWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        addView(scrollView);

        // As in the other constructor, labels built during this call get a height of 0 until
        // onSizeChanged rebuilds them.
        applyStyle(new Style());
        this.barLabelHeight = (int)DpConverter.dp(22);
    }

    /**
     * Must run before any drawing, because yAxisWidth, denormalizedHeight and the label positions
     * all read the pixel fields set here; it ends with updateView, which rebuilds the bars.
     */
    public void applyStyle(Style style) {
        this.style = style;

        axisPaint.setColor(style.getAxisColor());
        axisPaint.setStrokeWidth(style.getAxisLineWidth());
        axisPaint.setStyle(Paint.Style.STROKE);

        setBackgroundColor(style.getBackgroundColor());

        barWidth = DpConverter.dp(style.getBarWidth());
        bottomSpace = DpConverter.dp(style.getBottomSpace());

        linePaint.setColor(style.getHorizontalLineColor());
        linePaint.setStrokeWidth(style.getHorizontalLineWidth());
        linePaint.setStyle(Paint.Style.STROKE);

        scalePaint.setColor(style.getStrokeColor());
        scalePaint.setStrokeWidth(style.getStrokeLineWidth());
        scalePaint.setStyle(Paint.Style.STROKE);

        scaleTextPadding = DpConverter.dp(style.getScaleTextPadding());

        scaleTextPaint.setColor(style.getScaleTextColor());
        scaleTextPaint.setStyle(Paint.Style.FILL);
        scaleTextPaint.setTextAlign(Paint.Align.LEFT);
        // fontSize is taken as sp and scaled with the system display metrics; the TextViews get
        // the same number through setTextSize, which also reads it as sp.
        scaleTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, style.getFontSize(), Resources.getSystem().getDisplayMetrics()));
        scaleTextPaint.setTypeface(style.getScaleTypeface());

        space = DpConverter.dp(style.getSpace());
        strokeLength = DpConverter.dp(style.getStrokeLength());
        topSpace = DpConverter.dp(style.getTopSpace());

        updateView();
    }

    /**
     * Get bar entries associated with the chart
     *
     * @return BarEntries
     */
    public final BarEntries getEntries() {
        // Returns the held instance itself; the chart only rebuilds through setEntries,
        // setValueFormatter, applyStyle or a size change.
        return entries;
    }

    /**
     * Set bar entries that will represent chart
     *
     * @param value
     */
    public void setEntries(BarEntries value) {
        // value must not be null: updateView reads its maximum value at once.
        entries = value;
        updateView();
    }

    /**
     * Get value formatter for value texts
     *
     * @return NumberFormat
     */
    public final NumberFormat getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Set value formatter for value texts
     *
     * @param value
     */
    public void setValueFormatter(NumberFormat value) {
        // A new formatter can change the width of the maximum label, so the Space width and the
        // bars are recalculated.
        valueFormatter = value;
        updateView();
    }

    /**
     * Tick length plus the gap before the label; the Space adds the widest label's width to this.
     */
    private float yAxisWidth() {
        return strokeLength + scaleTextPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grid and scale are painted after the background and before the children, so the bars
        // cover the lines they cross.
        if (canvas != null)
            this.drawLines(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every bar is rebuilt for the new height, without animation, once this layout pass is
        // over, so that the next one measures the new bars.
        post(new Runnable() {
            @Override
            public void run() {
                populateBarField(false);
            }
        });
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Maps a fraction of the plot area to pixels, the plot being the height left after the top and
     * bottom bands. For example, a 400 px view with bottomSpace 40 and topSpace 20 gives 0.5 × 340
     * = 170 px.
     */
    private float denormalizedHeight(float normalizedHeight) {
        return normalizedHeight * (getHeight() - bottomSpace - topSpace);
    }

    /**
     * barId lets the value label be placed above this bar; the translation lifts the bar so its
     * base sits on the x axis rather than on the view's bottom edge.
     */
    private void addBar(boolean animated, int color, int left, int height, int barId) {
        BarView bar = new BarView(getContext());

        bar.setBarColor(color);
        bar.setCapColor(style.getBarCapColor());
        bar.setId(barId);
        bar.setTranslationY(-bottomSpace);

        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams((int) barWidth, height);
        barParams.leftMargin = left;
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The transition must begin before addView so the coming change is captured and the bar
        // slides in from the bottom.
        if (animated) {
            Slide slide = new Slide(Gravity.BOTTOM);
            TransitionManager.beginDelayedTransition(barField, slide);
        }

        barField.addView(bar, barParams);
    }

    private void addEntry(boolean animated, BarEntry entry, int index) {
        // Each slot is barWidth + space wide, with one gap before the first bar. With 40 px bars
        // and 20 px gaps, index 0 starts at 20 and index 2 at 20 + 2 × 60 = 140.
        int left = (int)(space + index * (barWidth + space));
        int height = (int)denormalizedHeight(entry.getHeight());
        // Ids start at 1000 so each bar has a distinct id inside barField for the value label's
        // ABOVE rule.
        int barId = 1000 + index;

        addBar(animated, entry.getColor(), left, height, barId);

        addValue(style.getValuesColor(), left, entry.getTextValue(), barId);
        addTitle(style.getTitlesColor(), left, entry.getTitle());
    }

    private void addTitle(int color, int left, String title) {
        TextView view = new TextView(getContext());

        view.setTypeface(style.getTitlesTypeface());
        view.setTextColor(color);
        view.setText(title);
        view.setTextSize(style.getFontSize());
        view.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        // Places the label's centre bottomSpace / 2 above the bottom, the middle of the band under
        // the axis. With a 22 dp label and a 40 dp band, the shift is (22 − 40) / 2 = −9 dp,
        // putting the centre 9 + 11 = 20 dp up.
        view.setTranslationY((barLabelHeight - bottomSpace) / 2);

        // A label one slot wide, started half a gap left of the bar, has the same centre as the
        // bar: left − space/2 + (barWidth + space)/2 = left + barWidth/2.
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams((int)(barWidth + space), barLabelHeight);
        viewParams.leftMargin = (int)(left - space / 2);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        barField.addView(view, viewParams);
    }

    private void addValue(int color, int left, String textValue, int barId) {
        TextView view = new TextView(getContext());

        view.setTypeface(style.getValuesTypeface());
        view.setTextColor(color);
        view.setText(textValue);
        view.setTextSize(style.getFontSize());
        view.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        // RelativeLayout places the label above the bar's untranslated position, so it needs the
        // same −bottomSpace shift as the bar to sit right on top of it.
        view.setTranslationY(-bottomSpace);

        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams((int)(barWidth + space), barLabelHeight);
        viewParams.leftMargin = (int)(left - space / 2);
        viewParams.addRule(RelativeLayout.ABOVE, barId);

        barField.addView(view, viewParams);
    }

    private void updateMaxValueTextBounds() {
        String maxValue = maxValueText();
        scaleTextPaint.getTextBounds(maxValue, 0, maxValue.length(), maxValueTextBounds);
    }

    private void updateMinValueTextBounds() {
        String minValue = minValueText();
        scaleTextPaint.getTextBounds(minValue, 0, minValue.length(), minValueTextBounds);
    }

    /**
     * Must run before drawing: the Space width and yAxisOrigin both use the measured width of the
     * maximum label, so a longer maximum widens the scale strip.
     */
    private void recalculateLayoutParams() {
        updateMaxValueTextBounds();
        updateMinValueTextBounds();

        ViewGroup.LayoutParams params = yAxisSpace.getLayoutParams();

        // Widest label plus tick and gap. For example, a 30 px label, an 8 px tick and 4 px
        // padding give 42 px.
        params.width =  maxValueTextBounds.width() + (int)yAxisWidth();

        yAxisSpace.setLayoutParams(params);
        populateBarField(true);
    }

    private String maxValueText() {
        return valueFormatter.format(entries.getMaxValue());
    }

    private String minValueText() {
        // The scale always starts at zero, whatever the smallest entry is.
        return valueFormatter.format(0L);
    }

    private void updateView() {
        // A new size from requestLayout leads to onSizeChanged, which rebuilds the bars again
        // without animation.
        recalculateLayoutParams();
        requestLayout();
        invalidate();
    }

    /**
     * x is the Space's right edge moved in by half the axis stroke, so the centred stroke ends on
     * that edge. y sits one grid-line width below topSpace. Both are rounded to whole pixels to
     * keep lines sharp. With a 42 px strip and a 2 px axis, x is 41.
     */
    private PointF yAxisOrigin() {
        float originX = maxValueTextBounds.width() + yAxisWidth();
        originX = (float) Math.rint(originX - style.getAxisLineWidth()/2);

        float originY = topSpace + style.getHorizontalLineWidth();
        originY = (float) Math.rint(originY);

        return new PointF(originX, originY);
    }

    private void drawAxisX(Canvas canvas) {
        PointF origin = yAxisOrigin();
        float axisX = origin.x;
        // The x axis lies bottomSpace above the bottom, the level where the translated bars stand.
        float axisY = canvas.getHeight() - bottomSpace;

        canvas.drawLine(origin.x, axisY, canvas.getWidth(), axisY, axisPaint);

        // The tick starts at the axis stroke's right edge and runs strokeLength to the left,
        // ending where the zero label is placed.
        axisX += (axisPaint.getStrokeWidth() / 2);
        axisY += (scalePaint.getStrokeWidth() / 2);

        float endY = axisY;
        float endX = axisX - strokeLength;

        canvas.drawLine(axisX, axisY, endX, endY, scalePaint);

        drawMinValue(canvas, new PointF(endX, endY));
    }

    private void drawAxisY(Canvas canvas) {
        PointF origin = yAxisOrigin();
        float axisX = origin.x;
        float axisYHeight = canvas.getHeight() - bottomSpace;

        canvas.drawLine(origin.x, origin.y, axisX, axisYHeight, axisPaint);
    }

    private void drawMaxLine(Canvas canvas) {
        PointF origin = yAxisOrigin();
        float axisX = origin.x;
        // Half the line width is added so the whole stroke lies inside the plot, below topSpace.
        float axisY = origin.y + linePaint.getStrokeWidth() / 2;
        float lineEnd = canvas.getWidth();

        canvas.drawLine(axisX, axisY, lineEnd, axisY, linePaint);

        axisX += (axisPaint.getStrokeWidth() / 2);
        float endX = axisX - strokeLength;
        canvas.drawLine(axisX, axisY, endX, axisY, scalePaint);

        // Continuing the 42 px example, the tick runs from 42 to 34, and drawMaxValue puts the
        // label at 34 − 30 − 4 = 0, the left edge of the view.
        drawMaxValue(canvas, new PointF(endX, axisY));
    }

    private void drawMidLine(Canvas canvas) {
        PointF origin = yAxisOrigin();
        float axisX = origin.x;
        // Half of the plot height above the x axis, so it marks half of the maximum value on the
        // scale.
        float axisY = canvas.getHeight() - bottomSpace - denormalizedHeight(0.5f) + linePaint.getStrokeWidth() / 2;
        float lineEnd = canvas.getWidth();

        canvas.drawLine(axisX, axisY, lineEnd, axisY, linePaint);

        axisX += (axisPaint.getStrokeWidth() / 2);
        float endX = axisX - strokeLength;
        canvas.drawLine(axisX, axisY, endX, axisY, scalePaint);
    }

    private void drawLines(Canvas canvas) {
        boolean shouldNotDraw = entries.getItems().length == 0;
        // With no entries there is no maximum to scale against, so no axis is drawn at all.
        if (shouldNotDraw) { return; }

        drawMidLine(canvas);
        drawMaxLine(canvas);

        // The axes are drawn after the grid lines so they paint over the points where the lines
        // meet them.
        drawAxisX(canvas);
        drawAxisY(canvas);
    }

    private void drawMaxValue(Canvas canvas, PointF strokeOrigin) {
        // The label ends scaleTextPadding left of the tick's end; adding half the text height to
        // the baseline roughly centres the text on the line.
        float textX = strokeOrigin.x - maxValueTextBounds.width() - scaleTextPadding;
        float textY = strokeOrigin.y + maxValueTextBounds.height() / 2;

        canvas.drawText(maxValueText(), textX, textY, scaleTextPaint);
    }

    private void drawMinValue(Canvas canvas, PointF strokeOrigin) {
        float textX = strokeOrigin.x - minValueTextBounds.width() - scaleTextPadding;
        float textY = strokeOrigin.y + minValueTextBounds.height() / 2;

        canvas.drawText(minValueText(), textX, textY, scaleTextPaint);
    }

    private void populateBarField(boolean animated) {
        // The old views are dropped first; otherwise every rebuild would stack new bars on top of
        // the old ones.
        this.barField.removeAllViews();

        // Slot width times count reaches the right edge of the last bar. Three 40 px bars with 20
        // px gaps give 180, and the last bar spans 140 to 180.
        int minWidth = (int)Math.rint((barWidth + space) * entries.getItems().length);
        this.barField.setMinimumWidth(minWidth);

        int index = 0;
        // Entries are placed in array order, so the first item is leftmost and index also fixes
        // each bar's id.
        for (BarEntry entry: entries.getItems()) {
            addEntry(animated, entry, index);
            index++;
        }
    }
}
