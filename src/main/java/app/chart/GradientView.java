/*
 * Fills the view with a horizontal two-color linear gradient inside a rounded rectangle. The
 * shader runs from x 0 to the current width, so it depends on layout: onLayout rebuilds it each
 * time the view is laid out, and the color setters rebuild it and invalidate to repaint. onDraw
 * only attaches the stored shader to the paint and draws, so the gradient must already be current
 * when drawing starts.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class GradientView extends View {

    public LinearGradient gradient;
    public float cornerRadius;
    public int startColor;
    public int endColor;
    public final Paint paint;

    public GradientView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        // built before the colors are set; rebuilt in onLayout once the width is known
        updateGradient();
        cornerRadius = 4f;
        startColor = Color.parseColor("#887BC2CA");
        endColor = Color.parseColor("#57BADBDE");
        paint = new Paint(0);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Radius in pixels, used for both corner axes; the default is 4.
     */
    public final void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public final int getStartColor() {
        return startColor;
    }

    public final void setStartColor(int startColor) {
        this.startColor = startColor;
        updateGradient();
        invalidate();
    }

    public final int getEndColor() {
        return endColor;
    }

    public final void setEndColor(int endColor) {
        this.endColor = endColor;
        updateGradient();
        invalidate();
    }

    /**
     * Positions are null, so the colors spread evenly from start at x 0 to end at the right edge,
     * and REPEAT restarts the ramp past that edge.
     */
    public final void updateGradient() {
        gradient = new LinearGradient(
                0f,
                0f,
                getWidth(),
                0f,
                new int[]{startColor, endColor},
                null,
                Shader.TileMode.REPEAT
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        paint.setShader(gradient);
        canvas.drawRoundRect(0f, 0f, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateGradient();
    }
}
