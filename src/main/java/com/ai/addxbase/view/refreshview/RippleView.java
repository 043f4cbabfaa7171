/*
 * Animates concentric rings that grow outward from the view's centre. The constructor reads style
 * attributes, seeds one circle and starts a RippleRunnable that redraws every 25 ms until the view
 * is detached. Each onDraw paints every circle and grows its radius by speed, and it drops circles
 * wider than half the view. It adds a new circle at radius 0 once the circle that
 * LogFormatter.getElement picks has passed the density radius.
 */
package com.ai.addxbase.view.refreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvovia.common.utils.DensityUtils;
import com.ai.addxbase.R;

import java.util.ArrayList;

import unnamed.LogFormatter;

public class RippleView extends View {
    /**
     * This field is package-visible so RippleRunnable can post it again. It is also the handle
     * removed on detach.
     */
    Runnable invalidateRunnable;
    private Paint paint;
    private int speed;
    private int density;
    private ArrayList<RippleCircle> circles;
    private float width;
    private float height;
    private boolean fadeWithAlpha;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);

        int color = a.getColor(R.styleable.RippleView_cColor, 0xff0000ff);
        speed = a.getInt(R.styleable.RippleView_cSpeed, 1);
        density = a.getInt(R.styleable.RippleView_cDensity, 10);
        boolean isFill = a.getBoolean(R.styleable.RippleView_cIsFill, false);
        fadeWithAlpha = a.getBoolean(R.styleable.RippleView_cIsAlpha, false);
        // This local holds the stroke width and is separate from the view's width field.
        int width = a.getDimensionPixelSize(R.styleable.RippleView_cStrokeWidth, 2);

        a.recycle();

        getContext();
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(width);

        if (isFill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        circles = new ArrayList<>();
        circles.add(new RippleCircle(2));
        // density is replaced by its DensityUtils.dp2px result and is compared with circle radii
        // from then on.
        density = DensityUtils.dp2px(density);
        setBackgroundColor(Color.TRANSPARENT);
        postDelayed(invalidateRunnable = new RippleRunnable(this), 25);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(invalidateRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        RippleCircle circle;

        for (int i = 0; i < circles.size(); i++) {
            circle = circles.get(i);
            paint.setAlpha(circle.alpha);
            // Subtracting the stroke width pulls each ring inward by that amount.
            canvas.drawCircle(width / 2, height / 2, circle.radius - paint.getStrokeWidth(), paint);
            // On the frame a circle passes half the width, it is drawn once more before it is
            // removed.
            if (circle.radius > width / 2) {
                circles.remove(i);
            } else {
                if (fadeWithAlpha) {
                    // Alpha falls as the radius grows and takes effect on the next frame. At a
                    // quarter of the width it is 255 - 2 * 0.25 * 255 * 0.7, about 165. At half
                    // the width it is about 76.
                    circle.alpha = (int) (255 - 2f * circle.radius / width * 255 * 0.7f);// 0.7 is alpha multiplier
                }
                circle.radius += speed;
            }
        }
        if (circles.size() > 0
                && ((RippleCircle) LogFormatter.getElement(1, circles)).radius > density) {
            circles.add(new RippleCircle(0));
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int ws = MeasureSpec.getSize(widthMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);
        int hs = MeasureSpec.getSize(heightMeasureSpec);

        if (wm == MeasureSpec.EXACTLY) {
            width = ws;
        } else {
            // Any spec other than EXACTLY falls back to 120 passed through DensityUtils.dp2px, and
            // the same rule applies to the height.
            width = DensityUtils.dp2px(120.0F);
        }

        if (hm == MeasureSpec.EXACTLY) {
            height = hs;
        } else {
            height = DensityUtils.dp2px(120.0F);
        }

        setMeasuredDimension((int) width, (int) height);
    }

    final class RippleCircle {
        int radius;
        int alpha;

        RippleCircle(int radius) {
            this.radius = radius;
            this.alpha = 0xFF;
        }
    }
}
