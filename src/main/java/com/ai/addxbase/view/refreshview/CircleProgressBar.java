/*
 * Draws a ring progress indicator: a full background circle with a round-capped arc on top that
 * starts at twelve o'clock and sweeps clockwise by progress / max * 360 degrees. setProgress only
 * records a target and invalidates. onDraw then either jumps progress to the target or steps it
 * one unit and schedules another frame, so the drawn value and the goal live in two separate
 * fields. onMeasure stores the size that onDraw uses to build the arc bounds on its first pass.
 */
package com.ai.addxbase.view.refreshview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.addxbase.R;

public class CircleProgressBar extends View {
    private int height;
    private int width;

    //画笔对象
    private Paint backgroundPaint;
    private Paint progressPaint;

    /**
     * This is the larger of the two stroke widths. It sets the inset of the arc and the size used
     * when the parent does not fix one.
     */
    private float maxStrokeWidth;

    //圆弧宽度
    private float strokeWidth = 50;
    //外层圆弧宽度
    private int outStrokeWidth;
    //背景颜色
    private int backgroundColor;
    //进度颜色
    private int progressColor;
    //当前进度
    private int progress = 0;
    //进度条的最终位置
    private int targetProgress = 0;
    //总进度
    private int max = 100;

    /**
     * Built on the first onDraw from the measured size and reused on later draws.
     */
    private RectF arcBounds;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs, defStyle, 0);
    }

    @TargetApi(21)
    public CircleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        initAttributes(attrs, defStyle, defStyleRes);
    }

    private void initAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
        // Without attrs, both colours stay 0 and strokeWidth keeps its starting value of 50. With
        // attrs, the stroke default is 4 px.
        if (attrs != null) {
            final TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyle, defStyleRes);
            backgroundColor = attrsArray.getColor(R.styleable.CircleProgressBar_backgroundColor, Color.BLACK);
            progressColor = attrsArray.getColor(R.styleable.CircleProgressBar_progressColor, Color.GREEN);
            strokeWidth = attrsArray.getDimensionPixelSize(R.styleable.CircleProgressBar_strokeWidth, 4);
            outStrokeWidth = attrsArray.getDimensionPixelSize(R.styleable.CircleProgressBar_outStrokeWidth, 0);

            // Both fields read the same attribute, so the first draw shows the initial value with
            // no animation.
            targetProgress = attrsArray.getInt(R.styleable.CircleProgressBar_progress, 0);
            progress = attrsArray.getInt(R.styleable.CircleProgressBar_progress, 0);
            max = attrsArray.getInt(R.styleable.CircleProgressBar_max, 100);
            attrsArray.recycle();
        }

        // background paint
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        // progress paint
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        // A positive outStrokeWidth lets the arc be thicker or thinner than the background ring.
        if (outStrokeWidth > 0) {
            progressPaint.setStrokeWidth(outStrokeWidth);
        } else {
            progressPaint.setStrokeWidth(strokeWidth);
        }

        //view尺寸
        maxStrokeWidth = Math.max(outStrokeWidth, strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke inside the view. Width 100 and stroke 10
        // give bounds from 5 to 95 and a ring radius of 45.
        if (arcBounds == null) {
            arcBounds = new RectF(maxStrokeWidth / 2, maxStrokeWidth / 2, width - maxStrokeWidth / 2, height - maxStrokeWidth / 2);
        }

        // 进度所占角度
        float sweep = (float) progress / max * 360;

        canvas.drawCircle(width / 2f, height / 2f, arcBounds.width() / 2, backgroundPaint);
        // Progress 25 of 100 gives a 90 degree sweep, from twelve o'clock to three o'clock.
        canvas.drawArc(arcBounds, -90, sweep, false, progressPaint);

        //动画处理
        if (animate && progress != targetProgress) {
            // The animation moves one unit per frame every 50 ms, so going from 0 to 100 takes
            // about 5 seconds.
            progress += progress < targetProgress ? 1 : -1;
            // Each frame moves one unit toward the target in either direction, and the loop stops
            // itself once progress equals targetProgress.
            postInvalidateDelayed(50);
        } else if (!animate && progress != targetProgress) {
            // The jump takes effect on the next frame, so invalidate redraws the arc that was just
            // drawn at the old value.
            progress = targetProgress;
            invalidate();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取宽度
        final int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int measureW = MeasureSpec.getSize(widthMeasureSpec);
        // Only an EXACTLY spec keeps the given size. Otherwise the side equals maxStrokeWidth.
        if (wmode == MeasureSpec.AT_MOST || wmode == MeasureSpec.UNSPECIFIED) {
            measureW = (int) (0 + maxStrokeWidth);
        }
        width = measureW;
        // 获取高度
        final int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int measureH = MeasureSpec.getSize(heightMeasureSpec);
        if (hmode == MeasureSpec.AT_MOST || hmode == MeasureSpec.UNSPECIFIED) {
            measureH = (int) (0 + maxStrokeWidth);
        }
        height = measureH;
        setMeasuredDimension(measureW, measureH);
    }

    /**
     * Reset the progress to 0 immediately.
     */
    public void reset() {
        // Clearing both fields stops any running animation, because onDraw only steps while the
        // two fields differ.
        targetProgress = 0;
        progress = 0;
        invalidate();
    }


    /**
     * @param progress the new progress
     * @param animate  true to animate the progress change, otherwise just set to the value
     */
    public void setProgress(int progress, boolean animate) {
        // The value is not clamped. 150 with max 100 gives a 540 degree sweep, which drawArc shows
        // as a full ring.
        this.targetProgress = progress;
        this.animate = animate;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    //当前进度是否需要动画
    private boolean animate;
}
