/*
 * Draws a circular progress ring. A dark full-circle track sits under a coloured arc that sweeps
 * clockwise from the top in proportion to mCurProgress / mMaxProgress. The current value is shown
 * in large text at the centre, followed by a smaller suffix, with a grey caption lower down.
 * setMax must be called before setProgress, because only a first setProgress with max above 1
 * animates from zero over 800 ms; later calls jump straight to the value. The arc and number
 * switch to a warning colour near one end of the range, and mode decides which end.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CircleProgressBar extends View {

    private static final String TAG = "CircleProgressBar";

    /**
     * 模式，减小或者增加
     */
    public static final int MODE_REDUCE = -1;

    public static final int MODE_INCREASE = 1;

    /**
     * Read only by calculateEndColor. Any value other than MODE_REDUCE falls into the increase
     * branch there.
     */
    private int mode = MODE_REDUCE;

    /**
     * 文字小写尺寸
     */
    private static final int TEXT_SIZE_SMALL = 11;

    /**
     * 文字大写尺寸
     */
    private static final int TEXT_SIZE_BIG = 14;

    /**
     * 圆环宽度
     */
    private static final int ARC_WIDTH_DEFAULT_DP = 2;

    /**
     * 圆环和背景的边距
     */
    private static final int ARC_PADDING_DP = 0;

    /**
     * 终点的点大小
     */
    private static final int POINT_SIZE_DP = 3;

    /**
     * 默认分数
     */
    private static final int SCORE_DEFAULT = 0;



    /**
     * 默认颜色值
     */
    private static final int COLOR_DEFAULT = 0xff19FA9D;

    private static final int COLOR_BACKGROUND = 0xff212429;

    private static final int COLOR_WARN = 0xffDD8E12;

    private static final int TEXT_COLOR_GRAY = 0xffaaaaaa;

    /**
     * 背景画笔
     */
    private Paint mBackgroundPaint;

    /**
     * 进度圆环画笔
     */
    private Paint mArcPaint;

    /**
     * 得分文字画笔
     */
    private Paint mTextPaint;

    /**
     * 文字范围
     */
    private Rect mTextRect;

    /**
     * 弧线范围
     */
    private RectF mArcRectF;

    private int radius;

    private float textSize_small;

    private float textSize_big;

    /**
     * 圆环边距
     */
    private float arcPadding;

    /**
     * 当前进度
     */
    private float mCurProgress;

    /**
     * 目标条数
     */
    private float mMaxProgress;

    /**
     * 目标进度
     */
    private float mAimProgress = 0;

    /**
     * 进度动画是否正在执行
     */
    private boolean mIsLoading = false;

    /**
     * Rounds animated values to one decimal place. US symbols force '.' as the separator so
     * Float.parseFloat can read the result back in any locale. The ".0" pattern drops the leading
     * zero below 1 (0.5 gives ".5"), which parseFloat still accepts.
     */
    private DecimalFormat decimalFormat=new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US));

    private String bottomText="";

    /**
     * Drawn in small text right after the number, with a leading space added in onDraw.
     */
    private String suffix;

    /**
     * 设置模式，减小或者增加
     * @param mode
     */
    public void setMode(int mode) {
        // Does not invalidate, so the new mode takes effect on the next redraw.
        if (this.mode != mode) {
            this.mode = mode;
        }
    }
    /**
     * 设置文字后缀
     */

    public void setSuffix(String suffix){
        this.suffix=suffix;
    }
    /**
     * 设置底部文字
     */
    public void setBottomText(String str){
        bottomText=str;
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the dp and sp constants to pixels, adding 0.5 so the value rounds. The text paint's
     * initial colour comes from calculateEndColor while mCurProgress is still 0, so it is
     * COLOR_WARN.
     */
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(Color.BLACK);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(TEXT_SIZE_BIG * scaledDensity + 0.5f);
        mTextPaint.setColor(calculateEndColor());

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(ARC_WIDTH_DEFAULT_DP * density + 0.5f);

        mTextRect = new Rect();

        mArcRectF = new RectF();

        textSize_small = TEXT_SIZE_SMALL * scaledDensity + 0.5f;

        textSize_big = TEXT_SIZE_BIG * scaledDensity + 0.5f;

        // With ARC_PADDING_DP at 0 this is 0.5 px, which onDraw subtracts from the radius and then
        // adds back as an inset.
        arcPadding = ARC_PADDING_DP * density + 0.5f;
    }

    /**
     * 设置最大进度
     *
     * @param aim 最大进度
     */
    public void setMax(float aim) {
        this.mMaxProgress = aim;
    }

    /**
     * 设置进度
     *
     * @param aimProgress 进度
     */
    public void setProgress(float aimProgress) {
        // mIsLoading is true from the animation's start callback to its end, so calls made while
        // it runs are dropped.
        if (mIsLoading) {
            return;
        }

        // Animates only while current and target are both zero and max exceeds 1. After that
        // mAimProgress is nonzero, so later calls take the else branch and jump. A later
        // setProgress(0) zeroes both fields, so the next call animates again.
        if (mCurProgress == 0 && mMaxProgress > 1 && mAimProgress == 0) {
            mAimProgress = aimProgress;
            // 开始动画
            startProgressAnimation();
        } else {
            mCurProgress = aimProgress;
            mAimProgress = aimProgress;
            // 刷新
            invalidate();
        }
    }

    /**
     * 开始进度动画
     */
    private void startProgressAnimation() {
        // The animated fraction runs from 0 to 1 and is turned into progress in the update
        // listener, scaled by the target.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "cdd", new float[]{0f, 1});

        animator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 0.2f, 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            //每当刷新的时候就会回调这个方法
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: fraction 0.537 with target 42 gives 22.554, which is formatted to
                // "22.6" and parsed back as 22.6 before the redraw.
                float value = (float) animation.getAnimatedValue();
                //格式化函数
                mCurProgress = Float.parseFloat(
                        decimalFormat.format(value*mAimProgress));
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsLoading = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsLoading = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Together with the easing curve, the count-up lasts 800 ms whatever the target value is.
        animator.setDuration(800);
        animator.start();
    }

    /**
     * 根据分数显示不同颜色
     */
    private int calculateEndColor() {
        // Zero or negative progress always warns. With max 100 in reduce mode, 20 stays default
        // and 8 warns (not above 10). In increase mode, 85 stays default and 95 warns (not below
        // 90).
        if(mCurProgress <= 0){
            return COLOR_WARN;
        }else{
            if(mode==MODE_REDUCE) {
                if (mCurProgress > mMaxProgress * 0.1f) {
                    return COLOR_DEFAULT;
                }
            }else{
                if (mCurProgress < mMaxProgress * 0.9f) {
                    return COLOR_DEFAULT;
                }
            }
        }

        return COLOR_WARN;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the smaller side so the ring fits. Example: a 200x120 view gives radius (int)(60 -
        // 0.5) = 59 and an arc box from (41.5, 1.5) to (158.5, 118.5).
        radius = (int) (Math.min(getHeight(), getWidth()) / 2 - arcPadding);

        mArcRectF.left = getWidth() / 2 - radius + arcPadding;
        mArcRectF.top = getHeight() / 2 - radius + arcPadding;
        mArcRectF.right = getWidth() / 2 + radius - arcPadding;
        mArcRectF.bottom = getHeight() / 2 + radius - arcPadding;

        // The track is the full 360 degrees starting from the top, drawn before the progress arc
        // so the arc covers it.
        mArcPaint.setColor(COLOR_BACKGROUND);
        canvas.drawArc(mArcRectF, -90, 360, false, mArcPaint);

        // A negative target hides the text and progress arc, leaving only the track.
        if (mAimProgress >= 0) {

            mTextPaint.setTextSize(textSize_small);
            String suffixStr=" "+suffix;
            mTextPaint.getTextBounds(suffixStr, 0, suffixStr.length(), mTextRect);
            // The suffix is measured at the small size and the number at the big size, because
            // each is drawn at its own size.
            int suffixWidth = mTextRect.width();

            //绘制文字
            String progress = String.valueOf(mCurProgress);

            mTextPaint.setTextSize(textSize_big);
            mTextPaint.getTextBounds(progress, 0, progress.length(), mTextRect);
            int scoreWidth = mTextRect.width();

            mTextPaint.setColor(calculateEndColor());
            // Centres number plus suffix as one run. Example: width 200, scoreWidth 40,
            // suffixWidth 20 puts the number at x 70 and the suffix at 110, spanning 70 to 130
            // around centre 100. The baseline is the vertical centre.
            canvas.drawText(progress, getWidth() / 2 - suffixWidth / 2 - scoreWidth / 2, getHeight() / 2,
                         mTextPaint);

            mTextPaint.setTextSize(textSize_small);
            canvas.drawText(suffixStr, getWidth() / 2 + scoreWidth / 2 - suffixWidth / 2, getHeight() / 2,
                    mTextPaint);

            // The caption keeps the small size set for the suffix, turns grey, is centred
            // horizontally, and has its baseline at two thirds of the height.
            mTextPaint.setColor(TEXT_COLOR_GRAY);
            if(bottomText==null) bottomText="";
            mTextPaint.getTextBounds(bottomText,0,bottomText.length(),mTextRect);
            canvas.drawText(bottomText, getWidth() / 2 - mTextRect.width() / 2, getHeight() * 2 / 3,
                    mTextPaint);
            //绘制圆弧
            mArcPaint.setColor(calculateEndColor());
            // The sweep is clockwise from the top. Example: progress 25 of max 100 sweeps 90
            // degrees, from the top to the right side.
            canvas.drawArc(mArcRectF, -90, mCurProgress * 360f / mMaxProgress, false, mArcPaint);
        }
    }
}
