/*
 * Shows a 0 to 100 score as a number centred over a translucent black disc, ringed by a gradient
 * arc that runs clockwise from the top. The number and the arc's end dot are coloured along the
 * same scale as the arc: red at 0, yellow at 50 and green at 100. Past 50, the right half is full
 * and the left half fills. One alpha value is shared by the disc, arc and dot, and it also shifts
 * the number vertically. startScoreIncrease counts the score up from 0 through setScore, one step
 * per delayed post.
 */
package com.torneren.dingdong.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientCircle extends View {

    /**
     * -0x100 is 0xFFFFFF00, opaque yellow. The left half of the arc grades from green at the top
     * to yellow at the bottom.
     */
    private static final int[] SECTION_COLORS_LEFT = new int[]{Color.GREEN,
            -0x100};

    /**
     * The right half of the arc grades from red at the top to yellow at the bottom.
     */
    private static final int[] SECTION_COLORS_RIGHT = new int[]{Color.RED,
            -0x100};

    private int[] leftColor = new int[2];

    private int[] rightColor = new int[2];

    /**
     * 文字大小
     */
    private static final int TEXT_SIZE_DEFAULT_SP = 36;

    /**
     * 圆环宽度
     */
    private static final int ARC_WIDTH_DEFAULT_DP = 2;

    /**
     * 圆环和背景的边距
     */
    private static final int ARC_PADDING_DP = 6;

    /**
     * 终点的点大小
     */
    private static final int POINT_SIZE_DP = 3;

    /**
     * 默认分数
     */
    private static final int SCORE_DEFAULT = 0;

    /**
     * 圆环中心得分值
     */
    private int score;

    /**
     * 默认不透明度
     */
    private static final int ALPHA_DEFAULT = 0xFF;

    /**
     * 0 to 255. It is applied to the disc, arc and end dot, and it also moves the number's
     * baseline in onDraw.
     */
    private int alpha;

    /**
     * 得分文字字符宽度
     */
    private Rect textSingleNumRect;

    /**
     * 得分文字字符宽度
     */
    private Rect textTwoNumRect;

    /**
     * 得分文字字符宽度
     */
    private Rect textThreeNumRect;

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
    private Paint mScorePaint;

    /**
     * 终点画笔
     */
    private Paint mEndPointPaint;

    /**
     * 弧线范围
     */
    private RectF mArcRectF;

    private float scale_sp;

    private float scale_dp;

    private int radius;

    /**
     * 圆环边距
     */
    private float arcPadding;

    private LinearGradient leftShader;

    private LinearGradient rightShader;

    public GradientCircle(Context context) {
        this(context, null);
    }

    public GradientCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The digit-string bounds are measured once at the 36 sp score size so onDraw can centre one-,
     * two- or three-digit scores without measuring again.
     */
    public GradientCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        System.arraycopy(SECTION_COLORS_LEFT, 0, leftColor, 0, 2);
        System.arraycopy(SECTION_COLORS_RIGHT, 0, rightColor, 0, 2);

        score = 0;

        alpha = ALPHA_DEFAULT;

        textSingleNumRect = new Rect();
        textTwoNumRect = new Rect();
        textThreeNumRect = new Rect();

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(Color.BLACK);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        scale_dp = context.getResources().getDisplayMetrics().density;
        scale_sp = context.getResources().getDisplayMetrics().scaledDensity;
        arcPadding = ARC_PADDING_DP * scale_dp + 0.5f;

        mScorePaint = new Paint();
        mScorePaint.setAntiAlias(true);
        mScorePaint.setTextSize(TEXT_SIZE_DEFAULT_SP * scale_sp + 0.5f);

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(ARC_WIDTH_DEFAULT_DP * scale_dp + 0.5f);

        mEndPointPaint = new Paint();
        mEndPointPaint.setAntiAlias(true);
        mEndPointPaint.setStyle(Paint.Style.FILL);

        mScorePaint.getTextBounds("0", 0, 1, textSingleNumRect);
        mScorePaint.getTextBounds("00", 0, 2, textTwoNumRect);
        mScorePaint.getTextBounds("000", 0, 3, textThreeNumRect);

    }

    /**
     * 设置背景透明度
     *
     * @param alphaPercent 透明度百分比
     */
    public void setBackgroundAlpha(float alphaPercent) {
        // Maps a fraction to 0 to 255 with truncation, so 0.5 gives 127. The input is not clamped.
        alpha = (int) ((ALPHA_DEFAULT) * alphaPercent);
        invalidate();
    }

    /**
     * 设置得分
     */
    public void setScore(int score) {
        this.score = score;
        invalidate();
    }

    /**
     * 根据分数显示不同颜色
     */
    private int calculateEndColor() {
        // Example: 0 gives (255,0,0), 25 gives (255,127,0), 50 gives (255,255,0), 75 gives
        // (128,255,0) and 100 gives (0,255,0).
        if (score > 50) {
            return Color.rgb(255 - (int) (((score - 50) / 50f) * 255), 255, 0);
        } else {
            return Color.rgb(255, (int) ((score / 50f) * 255), 0);
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A score outside 0 to 100 draws nothing beyond the default background.
        if (score >= 0 && score <= 100) {

            radius = (int) (Math.min(getHeight(), getWidth()) / 2 - arcPadding);

            mBackgroundPaint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius,
                    mBackgroundPaint);

            mScorePaint.setColor(calculateEndColor());
            // The digit count picks the pre-measured bounds: under 10 uses one digit, exactly 100
            // uses three, and anything else uses two. The y value is integer math on half the text
            // height. At alpha 255 the baseline is half a text height below centre, which centres
            // the digits. At alpha 0 it is half a height above centre, which lifts them.
            if (score < 10) {
                canvas.drawText(String.valueOf(score), getWidth() / 2
                                - textSingleNumRect.width() / 2,
                        (getHeight() / 2 + textSingleNumRect.height() / 2 * alpha / 255 - textSingleNumRect.height() / 2 * ((255 - alpha) / 255f)),
                        mScorePaint);
            } else if (score == 100) {
                canvas.drawText(String.valueOf(score), getWidth() / 2
                                - textThreeNumRect.width() / 2,
                        (getHeight() / 2 + textThreeNumRect.height() / 2 * alpha / 255 - textThreeNumRect.height() / 2 * ((255 - alpha) / 255f)),
                        mScorePaint);
            } else {
                canvas.drawText(String.valueOf(score), getWidth() / 2
                                - textTwoNumRect.width() / 2,
                        (getHeight() / 2 + textTwoNumRect.height() / 2 * alpha / 255 - textTwoNumRect.height() / 2 * ((255 - alpha) / 255f)),
                        mScorePaint);
            }

            // 进度圆弧梯度表示
            leftShader = new LinearGradient(getWidth() / 2 - radius,
                    getHeight() / 2 - radius, getWidth() / 2 - radius,
                    getHeight() / 2 + radius, leftColor, null,
                    Shader.TileMode.MIRROR);

            // Both gradients run top to bottom along a vertical line. Sweeping clockwise, the
            // right half goes red to yellow and the left half, drawn from the bottom, goes yellow
            // to green, matching calculateEndColor.
            rightShader = new LinearGradient(getWidth() / 2,
                    getHeight() / 2 - radius, getWidth() / 2, getHeight() / 2
                    + radius, rightColor, null, Shader.TileMode.MIRROR);

            // Inset by arcPadding from the disc, so the arc's radius is radius - arcPadding, the
            // same value used for the end dot.
            mArcRectF = new RectF(getWidth() / 2 - radius + arcPadding,
                    getHeight() / 2 - radius + arcPadding, getWidth() / 2
                    + radius - arcPadding, getHeight() / 2 + radius
                    - arcPadding);

            mArcPaint.setAlpha(alpha);
            // Sweeps use integer division. Score 75 gives a full right half plus 90 degrees on the
            // left. Score 30 gives 108 degrees, and score 1 gives 3 rather than 3.6.
            if (score > 50) {
                mArcPaint.setShader(rightShader);
                canvas.drawArc(mArcRectF, -90f, 180, false, mArcPaint);
                mArcPaint.setShader(leftShader);
                canvas.drawArc(mArcRectF, 90f, (score - 50) * 180 / 50, false,
                        mArcPaint);
            } else {
                mArcPaint.setShader(rightShader);
                canvas.drawArc(mArcRectF, -90f, score * 180 / 50, false,
                        mArcPaint);
            }

            mEndPointPaint.setColor(calculateEndColor());
            mEndPointPaint.setAlpha(alpha);
            // The angle is score/50 * PI, measured clockwise from the top. Score 25 puts the dot
            // at the right side, and score 50 puts it at the bottom.
            canvas.drawCircle(
                    (float) (getWidth() / 2 + (radius - arcPadding)
                            * Math.sin((score / 50f) * Math.PI)),
                    (float) (getHeight() / 2 - (radius - arcPadding)
                            * Math.cos((score / 50f) * Math.PI)),
                    POINT_SIZE_DP * scale_dp + 0.5f, mEndPointPaint);
        }
    }

    /**
     * Each run shows curScore and, while it is below endScore, increments it and reposts itself on
     * the view's handler. The count-up therefore runs on the UI thread.
     */
    private class IncreaseRunnable implements Runnable{

        private static final float INCREASE_DURATION_TIME = 400f;

        private int interval;

        private int curScore;

        private int endScore;

        public IncreaseRunnable(int endScore) {
            this.endScore = endScore;
            this.curScore = 0;
            if (this.endScore != 0) {
                // Spreads the count over about 400 ms, truncating. endScore 80 gives 5 ms steps
                // and 81 setScore calls for 0 through 80. endScore 0 shows 0 once and stops, since
                // 0 is not below 0.
                this.interval = (int) (INCREASE_DURATION_TIME/this.endScore);
            }else{
                this.interval = (int) INCREASE_DURATION_TIME;
            }
        }

        @Override
        public void run() {
            setScore(curScore);
            if (curScore < endScore) {
                curScore++;
                postDelayed(this,interval);
            }
        }
    }


    /**
     * Each call starts a new independent count from 0.
     */
    public void startScoreIncrease(int endScore) {
        IncreaseRunnable runnable = new IncreaseRunnable(endScore);
        post(runnable);
    }
}
