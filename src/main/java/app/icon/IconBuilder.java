/*
 * Draws a single glyph, given by its code point, into a bitmap drawable, using the font chosen by
 * an IconStyle. The constructor sets up a white, anti-aliased fill paint at 24 pixels with that
 * font, and falls back to the default typeface when the font does not load. withColor and
 * withTextSize change this shared paint and return the builder for chaining, so they take effect
 * only if called before toDrawable.
 */
package app.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class IconBuilder {
  public final Context context;
  public final int iconCode;
  public final DisplayMetrics displayMetrics;
  public final Paint paint;

  public IconBuilder(Context context, IconStyle iconStyle, int iconCode) {
    this.context = context;
    this.iconCode = iconCode;
    this.displayMetrics = context.getResources().getDisplayMetrics();
    this.paint = new Paint();

    paint.setAntiAlias(true);
    paint.setSubpixelText(true);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.FILL);
    // This value is in raw pixels, while withTextSize converts from dp.
    paint.setTextSize(24f);

    Typeface typeface = ResourcesCompat.getFont(context.getApplicationContext(), iconStyle.getFontResId());
    paint.setTypeface(typeface == null ? Typeface.DEFAULT : typeface);
  }

  public final IconBuilder withColor(@ColorRes int colorRes) {
    paint.setColor(ContextCompat.getColor(context, colorRes));
    return this;
  }

  public final IconBuilder withTextSize(int textSizeDp) {
    // 16 dp at a display density of 2.0 becomes 32 pixels.
    paint.setTextSize(TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      textSizeDp,
      displayMetrics
    ));
    return this;
  }

  public final Drawable toDrawable() {
    // A code point above U+FFFF becomes a surrogate pair, which is why the measurement uses the
    // string's length and not 1.
    String iconText = new String(new int[] {iconCode}, 0, 1);
    Rect textBounds = new Rect();
    paint.getTextBounds(iconText, 0, iconText.length(), textBounds);

    // The width is the glyph's advance width, and the height is its tight ink bounds.
    int width = (int) paint.measureText(iconText);
    int height = textBounds.height();

    // Bounds are relative to the baseline, so top is negative. Drawing at -top puts the top of the
    // glyph at the top edge of the bitmap.
    float y = -(float) textBounds.top;

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawText(iconText, 0f, y, paint);
    return new BitmapDrawable(context.getResources(), bitmap);
  }
}
