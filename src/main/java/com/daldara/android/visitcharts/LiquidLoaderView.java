package com.daldara.android.visitcharts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

@Metadata(
        d1 = "\0\u0096\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0007\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0013\u0018\u00002\u00020\u0001:\u0001SB\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u000e\u0010;\u001a\u00020<2\u0006\u0010=\u001a\u00020>J\u0012\u0010?\u001a\u00020<2\b\u0010@\u001a\u0004\u0018\u00010AH\u0014J0\u0010B\u001a\u00020<2\u0006\u0010C\u001a\u00020*2\u0006\u0010D\u001a\u00020\u00122\u0006\u0010E\u001a\u00020\u00122\u0006\u0010F\u001a\u00020\u00122\u0006\u0010G\u001a\u00020\u0012H\u0015J\u0018\u0010H\u001a\u00020<2\u0006\u0010I\u001a\u00020\u00122\u0006\u0010J\u001a\u00020\u0012H\u0014J\u0006\u0010K\u001a\u00020<J\u0006\u0010L\u001a\u00020<J\b\u0010M\u001a\u00020<H\u0002J\b\u0010N\u001a\u00020<H\u0002J\b\u0010O\u001a\u00020<H\u0002J\b\u0010P\u001a\u00020<H\u0002J\b\u0010Q\u001a\u00020<H\u0002J\u0010\u0010R\u001a\u00020\u000e2\u0006\u0010\"\u001a\u00020\u000eH\u0002R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\n\u001a\n \f*\u0004\u0018\u00010\u000b0\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\u0011\u001a\u00020\u00128\u0002@\u0002X\u0083\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\u0013\u001a\u00020\u00128\u0002@\u0002X\u0083\u000e\u00a2\u0006\u0002\n\0R(\u0010\u0016\u001a\u0004\u0018\u00010\u00152\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001aR\u000e\u0010\u001b\u001a\u00020\u001cX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u001d\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001e\u001a\u00020\u001fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010 \u001a\u00020!X\u0082\u0004\u00a2\u0006\u0002\n\0R$\u0010\"\u001a\u00020\u000e2\u0006\u0010\u0014\u001a\u00020\u000e@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010$\"\u0004\b%\u0010&R\u000e\u0010'\u001a\u00020(X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010)\u001a\u00020*X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010+\u001a\u00020*X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010,\u001a\u00020*X\u0082\u000e\u00a2\u0006\u0002\n\0R$\u0010.\u001a\u00020-2\u0006\u0010\u0014\u001a\u00020-@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b/\u00100\"\u0004\b1\u00102R\u000e\u00103\u001a\u00020(X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00104\u001a\u000205X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u00106\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00107\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00108\u001a\u000209X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010:\u001a\u00020\u000eX\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006T",
        d2 = {"Lcom/daldara/android/visitcharts/LiquidLoaderView;","Landroid/view/ViewGroup;","context","Landroid/content/Context;","(Landroid/content/Context;)V","attrs","Landroid/util/AttributeSet;","(Landroid/content/Context;Landroid/util/AttributeSet;)V","_handler","Landroid/os/Handler;","choreographer","Landroid/view/Choreographer;","kotlin.jvm.PlatformType","currentWaveHeight","","gradient","Landroid/graphics/LinearGradient;","gradientEndColor","","gradientStartColor","value","Landroid/graphics/drawable/Drawable;","icon","getIcon","()Landroid/graphics/drawable/Drawable;","setIcon","(Landroid/graphics/drawable/Drawable;)V","iconView","Landroid/widget/ImageView;","offset","paint","Landroid/graphics/Paint;","path","Landroid/graphics/Path;","progress","getProgress","()F","setProgress","(F)V","progressLabel","Landroid/widget/TextView;","running","","starting","stopping","","title","getTitle","()Ljava/lang/String;","setTitle","(Ljava/lang/String;)V","titleLabel","verticalStack","Landroid/widget/LinearLayout;","waveAmplitude","waveCurvature","waveLoop","Landroid/view/Choreographer$FrameCallback;","waveSpeed","applyStyle","","style","Lcom/daldara/android/visitcharts/LiquidLoaderView$Style;","onDraw","canvas","Landroid/graphics/Canvas;","onLayout","changed","l","t","r","b","onMeasure","widthMeasureSpec","heightMeasureSpec","startAnimation","stopAnimation","stopTimer","updateGradient","updateProgress","updateTitle","wave","waveHeight","Style","visitcharts_release"},
        mv = {1, 1, 15}
)
public final class LiquidLoaderView extends ViewGroup {
    public final Paint paint;
    public final Path path;
    public final TextView progressLabel = new TextView(getContext());
    public final TextView titleLabel = new TextView(getContext());
    public final ImageView iconView = new ImageView(getContext());
    public final LinearLayout verticalStack = new LinearLayout(getContext());
    public final float waveSpeed = 1.5F;
    public float waveCurvature;
    public LinearGradient gradient;
    public int gradientStartColor = Color.BLACK;
    public int gradientEndColor = Color.WHITE;
    public final Choreographer choreographer = Choreographer.getInstance();
    public final Handler handler;
    public boolean running;
    public float currentWaveHeight;
    public final Choreographer.FrameCallback waveLoop;
    public float waveAmplitude;
    public float offset;
    public boolean stopping;
    public boolean starting;

    public final float getProgress() {
        return progress;
    }

    public final void setProgress(float value) {
        if (value < 0 || value > 1)
            throw new IllegalArgumentException("`progress' should be within [0, 1] range");

        progress = value;
        stopAnimation();
        updateProgress();

        handler.post(new Runnable() {
            @Override
            public final void run() {
                startAnimation();
            }
        });
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        title = value;
        updateTitle();
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(Drawable value) {
        icon = value;
        iconView.setImageDrawable(value);
    }

    public final float waveHeight(float progress) {
        return this.getHeight() - this.getHeight() * progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a wave that a detach stopped.
        if (stopping) startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        stopTimer();
    }

    public final void stopTimer() {
        choreographer.removeFrameCallback(waveLoop);
        starting = false;
    }


    private float progress;
    private String title;
    private Drawable icon;

    public final void applyStyle(LiquidLoaderView.Style style) {
        this.setBackgroundColor(style.getBackgroundColor());
        this.gradientStartColor = style.getGradientStartColor();
        this.gradientEndColor = style.getGradientEndColor();
        this.updateGradient();
        this.iconView.setColorFilter(style.getIconTintColor());
        this.progressLabel.setTypeface(style.getProgressTypeface());
        this.progressLabel.setTextColor(style.getProgressTextColor());
        this.progressLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getProgressTextSize());
        this.titleLabel.setTypeface(style.getTitleTypeface());
        this.titleLabel.setTextColor(style.getTitleTextColor());
        this.titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTitleTextSize());
        Float styleValue = style.getWaveAmplitude();
        float amplitude = styleValue != null?styleValue.floatValue():5.0F;
        styleValue = style.getWaveCurvature();
        float curvature = styleValue != null?styleValue.floatValue():0.1F;
        this.waveAmplitude = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, amplitude, getContext().getResources().getDisplayMetrics());
        this.waveCurvature = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, curvature, getContext().getResources().getDisplayMetrics());
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (canvas != null) {
            paint.setShader(gradient);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        updateGradient();
        currentWaveHeight = waveHeight(progress);

        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int right = this.getMeasuredWidth() - this.getPaddingRight();
        int bottom = this.getMeasuredHeight() - this.getPaddingBottom();

        this.verticalStack.measure(MeasureSpec.makeMeasureSpec(right - paddingLeft, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(bottom - paddingTop, MeasureSpec.AT_MOST));

        int stackWidth = this.verticalStack.getMeasuredWidth();
        int stackHeight = this.verticalStack.getMeasuredHeight();
        int left = (this.getMeasuredWidth() - stackWidth) / 2;
        int top = (this.getMeasuredHeight() - stackHeight) / 2;
        this.verticalStack.layout(left, top, left + stackWidth, top + stackHeight);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureChild(this.verticalStack, widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = this.getPaddingLeft() + this.verticalStack.getMeasuredWidth() + this.getPaddingRight();
        int desiredHeight = this.getPaddingTop() + this.verticalStack.getMeasuredHeight() + this.getPaddingBottom();
        this.setMeasuredDimension(ViewGroup.resolveSize(desiredWidth, widthMeasureSpec), ViewGroup.resolveSize(desiredHeight, heightMeasureSpec));
    }


    public final void startAnimation() {
        // A stop still waiting for its frame is called off, and the wave starts over.
        if(!running && (stopping || !starting)) {
            offset = 0.0F;
            currentWaveHeight = waveHeight(0.0F);
            running = true;
            stopping = false;
            choreographer.removeFrameCallback(waveLoop);
            choreographer.postFrameCallback(waveLoop);
            starting = true;
        }
    }

    public final void stopAnimation() {
        if(starting && !stopping) {
            running = false;
            stopping = true;
        }

    }


    public final void updateGradient() {

        float measuredHeight = getMeasuredHeight();
        gradient = new LinearGradient(0F, 0F, 0F, measuredHeight,
                gradientStartColor, gradientEndColor,
                Shader.TileMode.REPEAT);

    }

    public final void updateProgress() {
        this.progressLabel.setText(String.format("%d%%", (int) (this.progress * 100)));
    }

    public final void updateTitle() {
        this.titleLabel.setText(this.getTitle());
    }

    public final void wave() {
        float newHeight = waveHeight(progress);
        if(running) {
            if(currentWaveHeight > newHeight) {
                currentWaveHeight = Math.max(newHeight, currentWaveHeight - this.getHeight() / 100F);
            } else {
                running = false;
            }
        }

        if(stopping) {
            stopping = false;
            stopTimer();
        } else {
            offset += waveSpeed;
            path.reset();
            path.moveTo(0.0F, currentWaveHeight + waveAmplitude);
            float omega = offset * 0.045F;
            float curv = waveCurvature * 0.01F;
            int width = this.getWidth();
            // One point per pixel column, from 0 to the width inclusive
            for (int i = 0; i <= width; i++) {
                path.lineTo(i, currentWaveHeight + waveAmplitude * (float)Math.sin(i * curv + omega));
            }

            path.lineTo(this.getWidth(), this.getHeight());
            path.lineTo(0.0F, this.getHeight());
            path.close();
            choreographer.postFrameCallback(waveLoop);
            invalidate();

        }
    }

    public LiquidLoaderView(Context context) {
        super(context);
        this.iconView.setScaleType(ImageView.ScaleType.CENTER);
        this.progressLabel.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        this.updateProgress();
        this.titleLabel.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        this.updateTitle();
        this.verticalStack.setOrientation(LinearLayout.VERTICAL);
        for (View child : new View[]{this.iconView, this.progressLabel, this.titleLabel}) {
            this.verticalStack.addView(child);
        }

        this.addView(this.verticalStack);
        this.applyStyle(new LiquidLoaderView.Style(0, 0, 0, 0, null, 0, 0.0F, null, 0, 0.0F, null, null, 4095, null));
        this.handler = new Handler();
        this.setTitle("# Set the title! #");
        this.path = new Path();
        this.waveLoop = new LoaderFrameCallback(this);
        this.paint = new Paint(0);
    }

    public LiquidLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.iconView.setScaleType(ImageView.ScaleType.CENTER);
        this.progressLabel.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        this.updateProgress();
        this.titleLabel.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        this.updateTitle();
        this.verticalStack.setOrientation(LinearLayout.VERTICAL);
        for (View child : new View[]{this.iconView, this.progressLabel, this.titleLabel}) {
            this.verticalStack.addView(child);
        }

        this.addView(this.verticalStack);
        this.applyStyle(new LiquidLoaderView.Style(0, 0, 0, 0, null, 0, 0.0F, null, 0, 0.0F, null, null, 4095, null));
        this.handler = new Handler();
        this.setTitle("# Set the title! #");
        this.path = new Path();
        this.waveLoop = new LoaderFrameCallback(this);
        this.paint = new Paint(0);
    }


    public static final class Style {
        public final int backgroundColor;
        public final int gradientStartColor;
        public final int gradientEndColor;
        public final int iconTintColor;
        public final Typeface progressTypeface;
        public final int progressTextColor;
        public final float progressTextSize;
        public final Typeface titleTypeface;
        public final int titleTextColor;
        public final float titleTextSize;
        public final Float waveAmplitude;
        public final Float waveCurvature;

        public final int getBackgroundColor() {
            return this.backgroundColor;
        }

        public final int getGradientStartColor() {
            return this.gradientStartColor;
        }

        public final int getGradientEndColor() {
            return this.gradientEndColor;
        }

        public final int getIconTintColor() {
            return this.iconTintColor;
        }

        public final Typeface getProgressTypeface() {
            return this.progressTypeface;
        }

        public final int getProgressTextColor() {
            return this.progressTextColor;
        }

        public final float getProgressTextSize() {
            return this.progressTextSize;
        }

        public final Typeface getTitleTypeface() {
            return this.titleTypeface;
        }

        public final int getTitleTextColor() {
            return this.titleTextColor;
        }

        public final float getTitleTextSize() {
            return this.titleTextSize;
        }

        public final Float getWaveAmplitude() {
            return this.waveAmplitude;
        }

        public final Float getWaveCurvature() {
            return this.waveCurvature;
        }

        public Style(int backgroundColor, int gradientStartColor, int gradientEndColor, int iconTintColor, 
                            Typeface progressTypeface, int progressTextColor, float progressTextSize,
                            Typeface titleTypeface, int titleTextColor, float titleTextSize, 
                            Float waveAmplitude, Float waveCurvature) {
            this.backgroundColor = backgroundColor;
            this.gradientStartColor = gradientStartColor;
            this.gradientEndColor = gradientEndColor;
            this.iconTintColor = iconTintColor;
            this.progressTypeface = progressTypeface;
            this.progressTextColor = progressTextColor;
            this.progressTextSize = progressTextSize;
            this.titleTypeface = titleTypeface;
            this.titleTextColor = titleTextColor;
            this.titleTextSize = titleTextSize;
            this.waveAmplitude = waveAmplitude;
            this.waveCurvature = waveCurvature;
        }

        // Each bit set in flags replaces the matching argument with its default
        public Style(int backgroundColor, int gradientStartColor, int gradientEndColor, int iconTintColor, 
                            Typeface progressTypeface, int progressTextColor, float progressTextSize,
                            Typeface titleTypeface, int titleTextColor, float titleTextSize, 
                            Float waveAmplitude, Float waveCurvature, int flags, DefaultConstructorMarker defaultsMarker) {
            this((flags & 1) != 0 ? Color.WHITE : backgroundColor, (flags & 2) != 0?
                    Color.parseColor("#81C8D1"):gradientStartColor, (flags & 4) != 0?
                    Color.parseColor("#007BC2CA"):gradientEndColor, (flags & 8) != 0?
                    Color.parseColor("#226CA2"):iconTintColor, (flags & 16) != 0?
                    null:progressTypeface, (flags & 32) != 0?
                    Color.parseColor("#226CA2"):progressTextColor, (flags & 64) != 0?
                    26.0F:progressTextSize, (flags & 128) != 0?
                    null:titleTypeface, (flags & 256) != 0?
                    Color.parseColor("#3C424A"):titleTextColor, (flags & 512) != 0?
                    13.0F:titleTextSize, (flags & 1024) != 0?
                    null:waveAmplitude, (flags & 2048) != 0?
                    null:waveCurvature);
        }

        public Style() {
            this(0, 0, 0, 0, null, 0, 0.0F, null, 0, 0.0F, null, null, 4095, null);
        }

        @Override
        public String toString() {
            return "Style(backgroundColor=" + this.backgroundColor + ", gradientStartColor=" + this.gradientStartColor + ", gradientEndColor=" + this.gradientEndColor + ", iconTintColor=" + this.iconTintColor + ", progressTypeface=" + this.progressTypeface + ", progressTextColor=" + this.progressTextColor + ", progressTextSize=" + this.progressTextSize + ", titleTypeface=" + this.titleTypeface + ", titleTextColor=" + this.titleTextColor + ", titleTextSize=" + this.titleTextSize + ", waveAmplitude=" + this.waveAmplitude + ", waveCurvature=" + this.waveCurvature + ")";
        }

        @Override
        public int hashCode() {
            int result = 31 * this.backgroundColor + this.gradientStartColor;
            result = 31 * result + this.gradientEndColor;
            result = 31 * result + this.iconTintColor;
            result = 31 * result + (this.progressTypeface != null?this.progressTypeface.hashCode():0);
            result = 31 * result + this.progressTextColor;
            result = 31 * result + Float.floatToIntBits(this.progressTextSize);
            result = 31 * result + (this.titleTypeface != null?this.titleTypeface.hashCode():0);
            result = 31 * result + this.titleTextColor;
            result = 31 * result + Float.floatToIntBits(this.titleTextSize);
            result = 31 * result + (this.waveAmplitude != null?this.waveAmplitude.hashCode():0);
            result = 31 * result + (this.waveCurvature != null?this.waveCurvature.hashCode():0);
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if(this != other) {
                return other instanceof LiquidLoaderView.Style && this.backgroundColor == ((LiquidLoaderView.Style)other).backgroundColor && this.gradientStartColor == ((LiquidLoaderView.Style)other).gradientStartColor && this.gradientEndColor == ((LiquidLoaderView.Style)other).gradientEndColor && this.iconTintColor == ((LiquidLoaderView.Style)other).iconTintColor && Objects.equals(this.progressTypeface, ((LiquidLoaderView.Style)other).progressTypeface) && this.progressTextColor == ((LiquidLoaderView.Style)other).progressTextColor && Float.compare(this.progressTextSize, ((LiquidLoaderView.Style)other).progressTextSize) == 0 && Objects.equals(this.titleTypeface, ((LiquidLoaderView.Style)other).titleTypeface) && this.titleTextColor == ((LiquidLoaderView.Style)other).titleTextColor && Float.compare(this.titleTextSize, ((LiquidLoaderView.Style)other).titleTextSize) == 0 && Objects.equals(this.waveAmplitude, ((LiquidLoaderView.Style)other).waveAmplitude) && Objects.equals(this.waveCurvature, ((LiquidLoaderView.Style)other).waveCurvature);
            } else {
                return true;
            }
        }
    }
}
