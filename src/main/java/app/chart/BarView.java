/*
 * Draws one chart bar as a filled rectangle over the view's full height, with a thin rounded cap
 * along its top edge. Both colors are public fields read on each onDraw; the setters store the new
 * color and call invalidate so the view repaints. The rectangles and paints are made once and
 * reused on every draw, and their top and left edges stay at 0.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public final class BarView extends View {

    public int barColor = Color.GREEN;
    public int capColor = Color.RED;
    public final Paint barPaint = new Paint();
    public final Paint capPaint = new Paint();

    public final Rect barRect;
    public final RectF capRect;

    public final float capHeight;

    public BarView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        barPaint.setStyle(Paint.Style.FILL);
        capPaint.setStyle(Paint.Style.FILL);
        barRect = new Rect();
        capRect = new RectF();
        // Cap thickness in pixels, 4dp rounded to a whole pixel.
        capHeight = DpConverter.dp(4);
    }

    public final int getBarColor() {
        return barColor;
    }

    public final int getCapColor() {
        return capColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }

        barPaint.setColor(barColor);
        capPaint.setColor(capColor);

        barRect.left = 0;
        barRect.right = getWidth();
        barRect.bottom = getHeight();
        // Shrinks the bar by 4 pixels on each side, so the cap, which keeps the full width,
        // overhangs it.
        barRect.inset(4, 0);

        // A radius of half the cap height makes the cap's ends fully round.
        float radius = capHeight / 2;
        capRect.right = getWidth();
        capRect.bottom = capHeight;

        canvas.drawRect(barRect, barPaint);
        canvas.drawRoundRect(capRect, radius, radius, capPaint);
    }

    public final void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public final void setCapColor(int color) {
        capColor = color;
        invalidate();
    }
}
