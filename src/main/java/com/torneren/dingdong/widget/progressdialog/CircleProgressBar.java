/*
 * Draws a 270-degree arc whose start angle a ValueAnimator moves from 0 to 360 each second,
 * repeating without end. The attach, detach and visibility callbacks all go through
 * updateAnimation. It builds an animator only when the view is shown, has a window and has none
 * yet; in every other case it cancels the animator and drops it, so at most one animator runs.
 * Each repeat increments turns, which onDraw uses to pick a colour in the order given to
 * setColorSchemeResources.
 */
package com.torneren.dingdong.widget.progressdialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的转圈进度：一段圆弧不停旋转，每转一圈换用配色中的下一种颜色。
 * The arc turns only while the view is attached and visible.
 */
public class CircleProgressBar extends View {

    private static final int DEFAULT_COLOR = 0xFF19B2FA;
    private static final long TURN_MILLIS = 1000;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int[] colors = {DEFAULT_COLOR};
    private float angle;
    private int turns;
    private ValueAnimator animator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The 3 dp stroke width is also used as the inset in onDraw, which keeps the stroke inside
        // the view's bounds.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置依次使用的颜色资源
     */
    public void setColorSchemeResources(int... colorResIds) {
        // An empty call keeps the previous colours, so colors never becomes empty and the modulo
        // in onDraw never divides by zero.
        if (colorResIds.length == 0) {
            return;
        }
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i]);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 40 dp square; resolveSize lets an exact or smaller parent spec win.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // The largest square that fits, less one stroke width on each side, centred. For example,
        // a 100 x 60 view with a 6 px stroke gives a 48 px square at left 26, top 6.
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        oval.set(left, top, left + side, top + side);
        // turns keeps counting across repeats, and the modulo cycles it through the colours: turn
        // 4 with three colours uses the second colour.
        paint.setColor(colors[turns % colors.length]);
        canvas.drawArc(oval, angle, 270, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown is false if this view or any ancestor is hidden; the window token is null once
        // the view is detached.
        if (isShown() && getWindowToken() != null) {
            // The null check keeps repeated visibility callbacks from starting a second animator.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0, 360);
                animator.setDuration(TURN_MILLIS);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        angle = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.addListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(android.animation.Animator animation) {
                        turns++;
                    }
                });
                animator.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference lets the next updateAnimation build a fresh animator. turns
            // is not reset, so the colours continue from where they stopped.
            animator = null;
        }
    }
}
