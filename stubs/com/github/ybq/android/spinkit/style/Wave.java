// Stand-in for Android-SpinKit's Wave style: SpinKit is not served here. An animated Drawable of
// five bars whose heights rise and fall one after another, in the colour given to setColor.
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class Wave extends Drawable implements Animatable {

    private static final int BARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public Wave() {
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float barWidth = bounds.width() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar runs a tenth of a cycle behind the one on its left; heights go 40% to 100%.
            float scale = 0.7f + 0.3f * (float) Math.sin(2 * Math.PI * (fraction - i * 0.1f));
            float half = bounds.height() * scale / 2;
            float left = bounds.left + i * 2 * barWidth;
            canvas.drawRect(left, bounds.exactCenterY() - half, left + barWidth, bounds.exactCenterY() + half, paint);
        }
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
