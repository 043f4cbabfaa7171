/*
 * Draws a horizontally scrolling playback timeline: a centred pointer, time ticks, recorded video
 * slices merged into blocks, a "no more video" hint and a "live now" marker. The pointer sits at
 * canvas x = getScrollX() once onDraw shifts the origin to the horizontal centre, so pointTime =
 * drawStartTime + scrollX × ms-per-pixel outside scale mode. onTouchEvent sends one-finger input
 * to a GestureDetector and pinches to a ScaleGestureDetector. Both feed an OverScroller that
 * computeScroll clamps between firstSliceStartTime and the current time. scrollState and
 * lastScrollState track drags and flings; when one ends, the next onDraw reports the pointer's
 * playback start through AxisListener.
 */
package com.ai.addxsettings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.DrawableUtils;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.VideoSliceBean;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.util.TimeUtils;
import com.ai.addxsettings.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import unnamed.LogFormatter;

/**
 * 回放时间轴
 */
public class PlaybackAxisView extends View {

    /**
     * 显示的时间格式
     */
    enum TimeUnit {
        /**
         * 以年为单位
         */
        YEAR,
        /**
         * 以月为单位
         */
        MONTH,
        /**
         * 以日为单位
         */
        DAY,
        /**
         * 以小时为单位
         */
        HOUR,
        /**
         * 以小时-分钟为单位
         */
        HOUR_MINUTE,
        /**
         * 以分钟为单位
         */
        MINUTE
    }

    /**
     * Callbacks raised from the touch handlers, setScaleLevelIndex's delayed task and onDraw, so
     * they run wherever those run; onDrawItem fires once per drawn tick on every frame.
     */
    public interface AxisListener {
        /**
         * 开始滚动
         */
        void onScrollStart();

        /**
         * 结束滚动
         *
         * @param drawStartTime     绘制起始时间
         * @param firstSliceTime    缓存的第一段视频起始时间
         * @param pointTime         当前对应时间指针
         * @param nextSliceTime     下一段视频起始时间
         * @param touchEvent        当前指针是否悬浮在视频上
         * @param hitSliceStartTime 如果{@link AxisListener#onScrollIdle(long, long, long, long, boolean, long)}的touchEvent为true，则该参数有意义，
         *                          表示预计在悬浮的视频上开始播放的时间
         */
        void onScrollIdle(long drawStartTime, long firstSliceTime, long pointTime, long nextSliceTime, boolean touchEvent, long hitSliceStartTime);

        /**
         * 缩放改变
         *
         * @param scale 缩放比例
         * @param level 缩放等级
         */
        void onScale(float scale, long level);

        /**
         * 刻度等级变了
         *
         * @param unit  新等级的刻度
         * @param index 新等级下标
         */
        void onLevelChanged(long[] unit, int index);

        /**
         * 绘制刻度回调
         *
         * @param index         刻度索引
         * @param itemStartTime 当前这段时间起始
         * @param itemEndTime   当前这段时间结束
         * @param itemDuration  当前这段时间的大小
         */
        void onDrawItem(int index, long itemStartTime, long itemEndTime, long itemDuration);

        /**
         * 滑动到新的一天
         *
         * @param pointTime 滑动到了这一刻
         * @param isLate    此时间是否比刚开始滑动之前晚（滑动到了下一天）
         */
        void onScrollToNewDay(long pointTime, boolean isLate);
    }

    /**
     * Slices to draw. onDraw walks it in key order, and onScroll calls isEmpty on it, so setData
     * must be called before the view is drawn or dragged.
     */
    private TreeMap<Long, VideoSliceBean> data;

    private TextPaint textPaint;

    /**
     * 当前时间的指针颜色
     */
    private int pointerColor;
    private int pointerStrokeWidth = 3;
    /**
     * Y of the pointer head's centre; the pointer line runs from here to the bottom of the view.
     */
    private int pointerTop = DensityUtils.dp2px(40.0F);

    private int labelBackgroundColor = Color.parseColor("#FF686868");
    private int labelTextColor = Color.WHITE;

    private boolean scaleMode;
    private float scaleRatio = 1.0f;

    /**
     * Current and previous scroll state. onDraw treats "previous was dragging or settling, current
     * is none" as the end of a user scroll and reports onScrollIdle then.
     */
    private int scrollState = SCROLL_STATE_NONE;
    private int lastScrollState = SCROLL_STATE_NONE;
    /**
     * This view is not currently scrolling.
     */
    private static final int SCROLL_STATE_NONE = 0;
    /**
     * The user is currently dragging this view
     */
    private static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * The view is currently settling itself to its final scroll position
     */
    private static final int SCROLL_STATE_SETTLING = 2;
    /**
     * 正在滚动到指定时间
     */
    private static final int SCROLL_ANIMATOR = 3;

    /**
     * 刻度颜色
     */
    private int textColor = Color.parseColor("#333333");
    private int tickColor = Color.parseColor("#999999");
    /**
     * video slice color
     */
    private int sliceColor = Color.parseColor("#CDCFD3");

    /**
     * Ticks per scale level: a level's span divided by 8 gives one tick's duration.
     */
    private int tickDivisions = 8;

    private static final long HOUR = 3600000L;
    private static final long MIN = 60000L;

    /**
     * 总共有10个等级的刻度
     */
    private long[] scaleLevels = {
            24 * HOUR, 16 * HOUR, 8 * HOUR, 4 * HOUR, 2 * HOUR,
            40 * MIN, 24 * MIN, 16 * MIN, 8 * MIN, 4 * MIN
    };

    /**
     * Index into scaleLevels. Index 0 is the coarsest span (24 h) and the last index is the finest
     * (4 min); pinching out raises it.
     */
    private int scaleLevelIndex;

    /**
     * 延迟恢复绘制起点并重设指针时间的任务
     */
    private Runnable resetRunnable;
    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL. It keeps computeScroll from marking the state
     * idle while a finger rests on the view, and keeps the time label visible.
     */
    private boolean touching;
    private boolean hitEvent;
    /**
     * Time that maps to scrollX 0. With it, the scroll offset fixes pointTime outside scale mode.
     */
    private long drawStartTime;
    /**
     * Time under the pointer. onDraw recomputes it from the scroll unless in scale mode; in scale
     * mode it is held fixed and drawStartTime is derived from it instead.
     */
    private long pointTime;
    /**
     * pointTime from the previous non-scale draw, used only to detect crossing into another local
     * day.
     */
    private long lastPointTime;
    /**
     * When false, setPointTime only stores the time and leaves drawStartTime and the display
     * untouched; setScaleLevelIndex clears it for 100 ms.
     */
    private boolean updateDrawStart = true;

    private OverScroller scroller;
    /**
     * Per-draw list of List<VideoSliceBean> blocks, cleared and rebuilt in every onDraw from the
     * slices near the pointer.
     */
    private ArrayList sliceGroups;
    /**
     * Earliest allowed pointer time. Scrolling and flinging stop here, and the "no more video"
     * text is drawn left of a block that starts exactly at it.
     */
    private long firstSliceStartTime;

    /**
     * Whether one-finger events reach the GestureDetector. It is set on each ACTION_DOWN and
     * cleared once a second finger lands or a pinch is handled, so the rest of that gesture cannot
     * pan or fling.
     */
    private boolean gestureEnabled;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector.OnGestureListener gestureListener;

    private AxisListener listener;

    /**
     * 固定显示日时分秒格式的刻度
     */
    private SimpleDateFormat dayFormat;
    /**
     * 固定显示月日时分秒格式的刻度
     */
    private SimpleDateFormat monthFormatZh;
    private SimpleDateFormat monthFormatEn;
    /**
     * 固定显示时分格式的刻度
     */
    private SimpleDateFormat hourMinuteFormat;
    /**
     * 固定显示分秒格式的刻度
     */
    private SimpleDateFormat minuteFormat;
    /**
     * 固定显示时分秒格式的刻度
     */
    private SimpleDateFormat hourFormat;
    /**
     * 固定显示年月日时分秒格式的刻度
     */
    private SimpleDateFormat fullFormat;

    private static final String TAG = "PlaybackAxisView";
    /**
     * Width of "00:00" in textPaint. It centres tick labels and is subtracted from the usable
     * width in getItemWidth.
     */
    private float timeTextWidth;
    /**
     * Baseline for tick labels and the pointer label, chosen so the text is centred on y = 50,
     * where the dots are drawn.
     */
    private float textY;

    public PlaybackAxisView(Context context) {
        super(context);
        initView(null);
    }

    public PlaybackAxisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PlaybackAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlaybackAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    /**
     * Reads the pointer colour from XML attributes (default green), starts at the coarsest level
     * with drawStartTime at the current time, and builds the scroller, both gesture detectors, the
     * text paint and the delayed reset task.
     */
    private void initView(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PlaybackAxisView);
        pointerColor = typedArray.getColor(R.styleable.PlaybackAxisView_pointer_color, Color.parseColor("#5AC4A7"));
        typedArray.recycle();
        sliceGroups = new ArrayList();
        scaleLevelIndex = 0;
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.setTimeInMillis(defaultCalendar.getTimeInMillis());
        drawStartTime = defaultCalendar.getTimeInMillis();
        scroller = new OverScroller(getContext());
        // Friction sets how fast a fling decelerates; a larger value stops it sooner.
        scroller.setFriction(0.1f);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleRate = detector.getScaleFactor();
                LogUtils.d("PlaybackAxisView", "OnScaledetector=" + scaleRate);
                // A factor of exactly 1 would leave the ratio unchanged, so it skips the redraw.
                if (scaleRate == 1.0f) {
                    return true;
                }
                // Multiplies the running ratio by each step's factor. Zooming in past 1 at the
                // finest level, or out below 1 at the coarsest, pins the ratio at 1. onDraw in
                // scale mode switches level once the ratio reaches 0.5 or 2.
                final float targetScaleRatio = PlaybackAxisView.this.scaleRatio * scaleRate;
                if (scaleLevelIndex == scaleLevels.length - 1 && targetScaleRatio > 1.0f) {
                    //最底层时不再缩放
                    scaleRatio = 1.0f;
                } else if (scaleLevelIndex == 0 && targetScaleRatio < 1.0f) {
                    //最上层时不再缩小
                    scaleRatio = 1.0f;
                } else {
                    scaleRatio = targetScaleRatio;
                }
                invalidateWithStatue(true);
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                LogUtils.d("PlaybackAxisView", "onScaleBegin");
                // Captures the time under the pointer at pinch start, so scale-mode draws keep the
                // axis anchored on it while the scale changes.
                pointTime = drawStartTime + (long) (getMillisSecondsPerPx() * getScrollX());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                LogUtils.d("PlaybackAxisView", "onScaleEnd");
            }
        });
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                LogUtils.d("PlaybackAxisView", "onDown");
                // Touching down during a fling or animated scroll stops it at once and switches to
                // dragging, so the finger takes over from the current position.
                if (scroller.computeScrollOffset()) {
                    scroller.forceFinished(true);
                    lastScrollState = scrollState;
                    scrollState = SCROLL_STATE_DRAGGING;
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                LogUtils.d("PlaybackAxisView", "onFling,e1.x=" + e1.getX() + ",e2.x=" + e2.getX() + ",velocityX=" + velocityX + ",velocityY=" + velocityY);
                // Velocity is negated because a finger moving right (positive velocity) must lower
                // scrollX and move toward earlier times. The bounds are unlimited here;
                // computeScroll does the clamping.
                scroller.fling(getScrollX(), 0, -(int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                lastScrollState = scrollState;
                scrollState = SCROLL_STATE_SETTLING;
                invalidateWithStatue(false);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                LogUtils.d("PlaybackAxisView", "onScroll,distanceX=" + distanceX + ",distanceY=" + distanceY);
                // Pans with one finger only; events from a pinch that reach here are ignored.
                if (e1.getPointerCount() != 1) {
                    return true;
                }
                float deltaX = distanceX;
                // Negative distance moves toward earlier times and is limited so the pointer stops
                // at firstSliceStartTime, but only when data has slices; positive distance is
                // limited to now. Example at 90,000 ms/px with the pointer 300,000 ms after the
                // first slice: range = -3.33, so a -10 px drag becomes -3.33 and is cast to -3.
                if(deltaX < 0) {
                    if (!data.isEmpty()) {
                        float range = (firstSliceStartTime - pointTime) / getMillisSecondsPerPx();
                        if(deltaX < range){
                            deltaX = range;
                        }
                    }
                } else {
                    long todayTime = Calendar.getInstance().getTimeInMillis();
                    float range = (todayTime - pointTime) / getMillisSecondsPerPx();
                    if (deltaX > range) {
                        deltaX = range;
                    }
                }
                // A zero-length startScroll jumps the scroller to the target; the next
                // computeScroll applies it with the same clamping as flings.
                scroller.startScroll(getScrollX(), 0, (int) deltaX, 0, 0);
                // onScrollStart fires only when a drag begins from rest, not while one is in
                // progress.
                if(scrollState == SCROLL_STATE_NONE && listener != null){
                    listener.onScrollStart();
                }
                lastScrollState = scrollState;
                scrollState = SCROLL_STATE_DRAGGING;
                invalidateWithStatue(false);
                return true;
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30);
        // textY puts the midpoint between the font's top and bottom on y = 50.
        timeTextWidth = textPaint.measureText("00:00");
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textY = (fm.bottom - fm.top) / 2 - fm.bottom + 50;
        if (listener != null) {
            listener.onLevelChanged(scaleLevels, scaleLevelIndex);
        }
        // Runs 100 ms after setScaleLevelIndex. It re-enables drawStartTime updates and re-applies
        // the latest pointTime so the new level's ms-per-pixel positions the axis.
        resetRunnable = new Runnable() {
            @Override
            public void run() {
                updateDrawStart = true;
                setPointTime(pointTime);
            }
        };
    }

    /**
     * Midnight of the given instant in the device's default time zone, used to detect day changes.
     */
    private static long getStartOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 能够铺满视图宽度所需的刻度数量
     */
    private int getDrawCount() {
        // Example: width 1080 and item width 118 give ceil(9.15) + 4 = 14 ticks. drawTicks draws i
        // = -7..6 around the centred pointer, more than the 4.6 items visible on each side.
        return (int) Math.ceil(getWidth() / getItemWidth()) + 4;     //始终多画4个保底
    }

    private long getItemDuration() {
        // Example: level 0 is 24 h, so each tick spans 3 h; the finest level of 4 min gives 30 s
        // ticks.
        return scaleLevels[scaleLevelIndex] / tickDivisions;
    }

    private float getItemWidth() {
        // Usable width (view width minus 60 px and one label width) split into tickDivisions, then
        // stretched by the pinch ratio, so at ratio 1 one level's span fills that width.
        return (getWidth() - 60 - (2 * timeTextWidth / 2)) / tickDivisions * this.scaleRatio;
    }

    private float getMillisSecondsPerPx() {
        long itemDuration = getItemDuration();
        float itemWidth = getItemWidth();
        // Example: a 3 h tick (10,800,000 ms) that is 120 px wide gives 90,000 ms per pixel. Every
        // time-to-pixel conversion in the view divides by this value.
        return itemDuration / itemWidth;
    }

    @Override
    public void computeScroll() {
        // Advances any active scroll. A fling stops as soon as the last drawn pointTime reaches
        // either bound; other scrolls are only clamped.
        if (scroller.computeScrollOffset()) {
            //如果滑出了有效范围
            if (scrollState == SCROLL_STATE_SETTLING) {
                // Uses pointTime from the previous onDraw, so the fling stops one frame after the
                // pointer crosses the first slice time or now.
                if (pointTime <= firstSliceStartTime) {
                    scroller.forceFinished(true);
                    lastScrollState = scrollState;
                    scrollState = SCROLL_STATE_NONE;
                    //必须刷新下否则view不会滑动
                    invalidate();
                    return;
                }
                long todayTime = Calendar.getInstance().getTimeInMillis();
                if (pointTime >= todayTime) {
                    scroller.forceFinished(true);
                    lastScrollState = scrollState;
                    scrollState = SCROLL_STATE_NONE;
                    //必须刷新下否则view不会滑动
                    invalidate();
                    return;
                }
            }
            int newScrollX = scroller.getCurrX();
            // Scroll offsets at which the pointer would show firstSliceStartTime and the current
            // time. The variable named right is the lower bound and left the upper.
            float right = (firstSliceStartTime - drawStartTime) / getMillisSecondsPerPx();
            float left = (Calendar.getInstance().getTimeInMillis() - drawStartTime) / getMillisSecondsPerPx();
            getMillisSecondsPerPx();
            // Clamping makes a clipped scroll end exactly on the first slice or on now, whatever
            // the scroller's target was.
            if (newScrollX < right) {
                newScrollX = (int) right;
            } else if (newScrollX > left) {
                newScrollX = (int) left;
            }
            scrollTo(newScrollX, 0);
            invalidate();
        } else {
            // Once the scroller is done and no finger is down, the state becomes idle. The
            // following onDraw sees dragging/settling → none and reports onScrollIdle.
            if (!touching) {
                lastScrollState = scrollState;
                scrollState = SCROLL_STATE_NONE;

            }
        }
        LogUtils.d("PlaybackAxisView", "computeScrollOffset=" + scroller.computeScrollOffset());
        super.computeScroll();
    }

    /**
     * Draws text centred on (centerX, centerY). If needBg is set, it also draws a 240×100 rounded
     * box in the theme colour and uses white text instead of black.
     */
    public void drawTextButton(float centerX, float centerY, String text, Canvas canvas, boolean needBg) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(40);
        if (needBg) {
            paint.setColor(getResources().getColor(R.color.theme_color));
            canvas.drawRoundRect(new RectF(centerX - 120, centerY - 50, centerX + 120, centerY + 50), 24, 24, paint);
        }
        paint.setColor(needBg ? Color.WHITE : Color.BLACK);
        float textWidth = paint.measureText(text);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Offset from baseline to vertical centre, so the text's visual middle lands on centerY.
        float textY = (fm.bottom - fm.top) / 2 - fm.bottom;

        canvas.drawText(text, centerX - textWidth / 2, textY + centerY, paint);
    }

    /**
     * Draws tick labels and dots aligned to fixed multiples of the tick duration counted from a
     * local-time anchor, so tick times stay put while scrolling. It also reports every drawn tick
     * to the listener.
     */
    private void drawTicks(long pointTime, Canvas canvas) {
        //每像素对应多少毫秒
        float millisSecondsPerPx = getMillisSecondsPerPx();
        ///以1970年的固定时刻作为刻度基准

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(pointTime);
        // Month 1 in Calendar is February, so the anchor is local midnight on 1 Feb 1970; ticks
        // fall on anchor + n × itemDuration.
        calendar.set(1970, 1,1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startOfDay = calendar.getTimeInMillis();

        //指针时间距上一个刻度的毫秒数
        long msFromDayStart = (pointTime - startOfDay) % getItemDuration();
        //换算成上一个刻度到指针的像素距离
        float lastTickToPointerDistance = msFromDayStart / millisSecondsPerPx;
        // msFromDayStart is how far pointTime lies past the preceding tick boundary. Example: 3 h
        // ticks with the pointer 1.5 h past a boundary put tick i = 0 at 1.5 h × (px per ms) left
        // of the pointer.
        int drawCount = getDrawCount();
        for (int i = -drawCount / 2; i < drawCount / 2; i++) {
            // Ticks are spaced one item width apart and shifted so that tick 0 sits on the last
            // boundary before the pointer (the pointer is at scrollX).
            float x = i * getItemWidth() - lastTickToPointerDistance + getScrollX();
            //一次绘制起始坐标，文字水平居中显示
            float textX = x - (timeTextWidth / 2);
            ///获取当前刻度的绘制开始时间
            long startTime = pointTime - msFromDayStart + i * getItemDuration();
            String tickText = formatToTimeStr(startTime, TimeUnit.HOUR_MINUTE);
            float radio = scaleRatio;
            // The local names are crossed: labels are drawn with the textColor field and dots with
            // tickColor.
            int textColor = this.tickColor;
            int circleColor = this.textColor;
            // The tick's index from the anchor decides what is drawn. At ratio ≥ 1, even indices
            // get a label and odd ones a dot. Below 1, only every fourth gets a label, a dot goes
            // midway, and the other two are left empty to avoid crowding.
            if (radio >= 1.0f) {
                //不小于1倍时，每两个刻度画一个时间文字，其余画圆点
                if ((startTime - startOfDay) / getItemDuration() % 2 == 0) {
                    textPaint.setColor(circleColor);
                    canvas.drawText(tickText, textX, textY, textPaint);
                } else {
                    textPaint.setColor(textColor);
                    canvas.drawCircle(x, 50, 3, textPaint);
                }
            } else {
                //小于1倍时，每四个刻度画一个时间文字，两个时间文字中间画圆点
                long count = (startTime - startOfDay) / getItemDuration() % 4;
                if (count == 0) {
                    textPaint.setColor(circleColor);
                    canvas.drawText(tickText, textX, textY, textPaint);
                } else if (count == 2) {
                    textPaint.setColor(textColor);
                    canvas.drawCircle(x, 50, 3, textPaint);
                }
            }

            // Reported for every tick in the loop, including those outside the visible area.
            if (listener != null) {
                listener.onDrawItem(i, startTime, startTime + getItemDuration(), getItemDuration());
            }
        }
    }

    /**
     * Sets which branch onDraw takes: true only from a pinch step; false from touch, scroll and
     * fling, which makes the next draw derive pointTime from the scroll again.
     */
    public void invalidateWithStatue(boolean scaleMode) {
        this.scaleMode = scaleMode;
        invalidate();
        LogUtils.d(TAG, "invalidateWithStatue=" + scaleMode);
    }

    public boolean isHitEvent() {
        return hitEvent;
    }

    /**
     * In scale mode, applies level switches and keeps pointTime fixed; otherwise derives pointTime
     * from the scroll and reports day changes. It then groups and draws nearby slices, finds the
     * one under the pointer, reports scroll-idle, and draws the live marker, the pointer and its
     * label.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //canvas 默认对屏幕左上角为坐标原点，现把canvas 绘制坐标原点为 顶部中间位置
        canvas.translate(getWidth() / 2f, 0);
        // Entering scale mode resets both states to none, so ending a pinch never looks like the
        // end of a scroll.
        if (scaleMode) {
            lastScrollState = SCROLL_STATE_NONE;
            scrollState = SCROLL_STATE_NONE;
            LogUtils.d("PlaybackAxisView", "scale mode scaleRate=" + scaleRatio);
            // Ratio ≤ 0.5 steps to a coarser level and ratio ≥ 2 to a finer one, each resetting
            // the ratio to 1. At either end of the level array the ratio still resets but the
            // level stays.
            if (scaleRatio <= 0.5f) {
                scaleRatio = 1.0f;
                if (scaleLevelIndex > 0) {
                    scaleLevelIndex--;
                    if (listener != null) {
                        listener.onLevelChanged(scaleLevels, scaleLevelIndex);
                    }
                }
            } else if (scaleRatio >= 2.0f) {
                scaleRatio = 1.0f;
                if (scaleLevelIndex < scaleLevels.length - 1) {
                    scaleLevelIndex++;
                    if (listener != null) {
                        listener.onLevelChanged(scaleLevels, scaleLevelIndex);
                    }
                }
            }
            drawTicks(pointTime, canvas);
            // Re-derives drawStartTime from the fixed pointTime under the possibly new scale, so
            // the next non-scale draw yields the same pointTime.
            drawStartTime = pointTime - (long) (getScrollX() * getMillisSecondsPerPx());
        } else {
            LogUtils.d("PlaybackAxisView", "non scale mode");
            // The main mapping: time at scroll 0 plus scroll distance converted to time.
            pointTime = drawStartTime + (long) (getScrollX() * getMillisSecondsPerPx());
            LogUtils.d("PlaybackAxisView", "retrieveLocalVideo--onScrollToNewDay--drawStartTime:" + drawStartTime
                    + "--pointTime:" + pointTime + "---getScrollX:" + (long) (getScrollX() * getMillisSecondsPerPx()));
            drawTicks(pointTime, canvas);
            // Checked only while some scroll is active, including scrollToTime animations. isLate
            // is true when the pointer moved to a later local day than on the previous draw.
            if (scrollState != SCROLL_STATE_NONE && listener != null) {
                long lastPointDayStartTime = getStartOfDay(lastPointTime);
                long currentDayStartTime = getStartOfDay(pointTime);
                if (currentDayStartTime != lastPointDayStartTime) {
                    LogUtils.d("PlaybackAxisView", "retrieveLocalVideo--onScrollToNewDay--drawStartTime:" + drawStartTime
                            + "----pointTime:" + pointTime + "---lastPointTime:" + lastPointTime);
                    if (pointTime < lastPointTime) {
                        listener.onScrollToNewDay(pointTime, false);
                    } else if (pointTime > lastPointTime) {
                        listener.onScrollToNewDay(pointTime, true);
                    }
                }
            }
            lastPointTime = pointTime;
        }

        ///绘制可显示区域的缓存视频
        long time1 = System.currentTimeMillis();
        ///可见区域左侧（向左两个视图宽度）对应的时间
        long videoSliceRegionThresholdMs = (long) (pointTime - getWidth() * 2 * getMillisSecondsPerPx());
        //60像素对应的时长，视频块的最小绘制宽度
        long minDrawDurationMs = (long) (20 * 3 * getMillisSecondsPerPx());
        ///可见区域右侧（向右两个视图宽度）对应的时间
        long videoAreaThresholdMs = (long) (pointTime + getWidth() * 2 * getMillisSecondsPerPx());
        // Only slices within two view widths of the pointer on either side are grouped. At 90,000
        // ms/px the 60 px minimum block is 90 min and the 10 px merge gap is 15 min.
        sliceGroups.clear();
        for (Map.Entry<Long, VideoSliceBean> entry : data.entrySet()) {
            VideoSliceBean slice = entry.getValue();
            long endTime = slice.getEndTime();
            long startTime = slice.getStartTime();
            // Slices ending left of the window are skipped.
            if (endTime < videoSliceRegionThresholdMs) {
                continue;
            }
            // Stops at the first slice starting right of the window; this relies on entries in key
            // order having non-decreasing start times.
            if(startTime > videoAreaThresholdMs){
                break;
            }
            // The first qualifying slice opens the first group.
            if(sliceGroups.isEmpty()){
                List<VideoSliceBean> videoGroup = new ArrayList<>();
                videoGroup.add(slice);
                sliceGroups.add(videoGroup);
                continue;
            }
            // Further slices are compared against the group from LogFormatter.getLastGroup and the
            // slice from LogFormatter.getLastSlice within it.
            List<VideoSliceBean> lastVideoGroup = (List<VideoSliceBean>) LogFormatter.getLastGroup(1, sliceGroups);
            VideoSliceBean first = lastVideoGroup.get(0);
            VideoSliceBean last = (VideoSliceBean) LogFormatter.getLastSlice(1, lastVideoGroup);
            //上一组视频的总时长
            long videoRegionDuration = last.getEndTime() - first.getStartTime();
            //分片起始时间小于该值时并入上一组，否则新开一组
            long videoSplitThresholdMs = last.getEndTime() + (long) (10 * getMillisSecondsPerPx());
            // A group drawn at the 60 px minimum width covers more time than its slices, so its
            // merge limit is measured from its start plus 60 px, not from its last end.
            if (videoRegionDuration <= minDrawDurationMs) {
                videoSplitThresholdMs = first.getStartTime() + minDrawDurationMs + (long) (10 * getMillisSecondsPerPx());
            }
            if(startTime < last.getEndTime()){
                LogUtils.e("PlaybackAxisView", "find a video startTime small than before video end time  startTime=" + formatToTimeStr(startTime, TimeUnit.DAY));
            }
            // Slices starting before the limit join the group; otherwise they open a new one. Gaps
            // under ~10 px thus draw as one block.
            if (startTime < videoSplitThresholdMs) {
                lastVideoGroup.add(slice);
            } else {
                List<VideoSliceBean> videoGroup = new ArrayList<>();
                videoGroup.add(slice);
                sliceGroups.add(videoGroup);
            }
        }

        // hitEvent and liveStartTime are recomputed on every draw from the blocks currently under
        // the pointer.
        hitEvent = false;
        int[] hitEventInfo = new int[2];
        long liveStartTime = 0;
        if (!sliceGroups.isEmpty()) {
            ///遍历视频块，区域绘制视频块
            for (List<VideoSliceBean> videoSliceGroup : (ArrayList<List<VideoSliceBean>>) sliceGroups) {
                RectF rect = new RectF();
                long endTime = ((VideoSliceBean) LogFormatter.getLastSlice(1, videoSliceGroup)).getEndTime();
                long startTime = videoSliceGroup.get(0).getStartTime();
                float width = (endTime - startTime) / getMillisSecondsPerPx();
                // Blocks are at least 60 px wide so short clips stay visible and touchable; the
                // grouping above uses the same 60 px.
                if (width < 60) {
                    width = 60;
                }
                //视频块起点相对指针的像素距离
                float currentPx = (startTime - pointTime) / getMillisSecondsPerPx();
                //加上滚动偏移得到画布上的坐标
                float left = currentPx + getScrollX();
                // Blocks are 60 px tall and vertically centred.
                rect.set(left, getHeight() / 2 - 30, left + width, getHeight() / 2 + 30);
                textPaint.setColor(sliceColor);
                canvas.drawRoundRect(rect, 30, 30, textPaint);
                // The hint is drawn a quarter view width left of the first block, but only when
                // that block begins at the first known slice.
                if (sliceGroups.indexOf(videoSliceGroup) == 0 && startTime == firstSliceStartTime) {
                    drawTextButton(left - getWidth() / 4.0f, getHeight() / 2.0f, getResources().getString(R.string.sdcard_no_more_video), canvas, false);
                }

                ///检测当前悬浮的视频
                if (getScrollX() >= Math.floor(left) && getScrollX() <= Math.ceil(left + width)) {
                    // The pointer (scrollX) is within the block's drawn width, rounded outward by
                    // a pixel, including the 60 px padding.
                    hitEventInfo[0] = sliceGroups.indexOf(videoSliceGroup);
                    hitEvent = true;
                }

                // Only when a drag or fling has just ended is a playback start computed, and only
                // for the first hit block (liveStartTime still 0).
                if ((lastScrollState == SCROLL_STATE_SETTLING || lastScrollState == SCROLL_STATE_DRAGGING)
                        && scrollState == SCROLL_STATE_NONE) {
                    if (hitEvent && liveStartTime == 0) {
                        for(int i = 0; i < videoSliceGroup.size(); i++){
                            long videoStartTime = videoSliceGroup.get(i).getStartTime();
                            long videoEndTime = videoSliceGroup.get(i).getEndTime();
                            // Pointer in a gap before this slice: playback starts at the slice's
                            // start.
                            if(pointTime < videoStartTime){
                                liveStartTime = videoStartTime;
                                break;
                            }
                            // Pointer inside this slice: playback starts at the pointer.
                            if(pointTime  <= videoEndTime){
                                liveStartTime = pointTime;
                                break;
                            }
                            //指针在组内所有视频之后：最后一组取结尾前4秒（不早于该段开始），否则取结束时间
                            if(i == videoSliceGroup.size() - 1){
                                // Pointer past every slice in its block (possible through the 60
                                // px padding). In the last block it starts 4 s before the end, but
                                // not before the slice start: a 3 s clip starts at its start.
                                // Other blocks start at the end time.
                                if(hitEventInfo[0] == sliceGroups.size() - 1){
                                    long targetStartTime = videoEndTime - 4 * 1000;
                                    if (targetStartTime < videoStartTime) {
                                        targetStartTime = videoStartTime;
                                    }
                                    liveStartTime = targetStartTime;
                                }else {
                                    liveStartTime = videoEndTime;
                                }
                            }
                        }
                    }
                }
            }
            if(listener != null) {
                if ((lastScrollState == SCROLL_STATE_SETTLING || lastScrollState == SCROLL_STATE_DRAGGING)
                        && scrollState == SCROLL_STATE_NONE) {
                    // Only pointTime, the hit flag and the chosen start carry data; the other
                    // arguments are always passed as 0.
                    listener.onScrollIdle(0, 0, pointTime, 0, hitEvent, liveStartTime);
                    LogUtils.e(TAG, "onScrollIdle,pointTime=" + pointTime
                            + ",liveStartTime=" + liveStartTime
                            + ",hitEvent=" + hitEvent
                            + ",pointTime=" + formatToTimeStr(pointTime, TimeUnit.DAY)
                            + ",liveStartTime=" + formatToTimeStr(liveStartTime, TimeUnit.DAY));

                    if (hitEvent) {
                        LogUtils.e("hitEventInfo", "groupIndex=" + hitEventInfo[0] + ",index=" + hitEventInfo[1]);
                    }
                }
            }

        }else {
            if(listener != null){
                if ((lastScrollState == SCROLL_STATE_SETTLING || lastScrollState == SCROLL_STATE_DRAGGING)
                        && scrollState == SCROLL_STATE_NONE) {
                    // With no block near the pointer, the idle report still fires, with no hit and
                    // start time 0.
                    listener.onScrollIdle(0, 0, pointTime, 0, false, 0);
                    LogUtils.d(TAG, "onScrollIdle_data_empty,pointTime=" + pointTime
                            + ",liveStartTime=" + 0
                            + ",hitEvent=" + false
                            + ",pointTime=" + formatToTimeStr(pointTime, TimeUnit.DAY)
                            + ",liveStartTime=" + formatToTimeStr(0, TimeUnit.DAY));
                }
            }
        }
        //绘制"正在直播"按钮
        long now = Calendar.getInstance().getTimeInMillis();
        // The "live now" text is drawn a quarter view width right of where the current time falls
        // on the axis.
        drawTextButton(getWidth() / 4.0f + ((now - pointTime) / getMillisSecondsPerPx() + getScrollX()), getHeight() / 2.0f, getResources().getString(R.string.playback_is_living_now), canvas, false);
        time1 = System.currentTimeMillis() - time1;
        LogUtils.e("drawEventCostTime", "" + time1);
        ///绘制时间指针
        textPaint.setColor(pointerColor);
        textPaint.setStrokeWidth(pointerStrokeWidth);
        // The canvas origin is the horizontal centre and the view scroll is already applied, so x
        // = scrollX is the middle of the screen.
        canvas.drawLine(getScrollX(), pointerTop, getScrollX(), getHeight(), textPaint);

        // The pointer head bitmap is tinted with pointerColor, fetched on every draw, and centred
        // on (scrollX, pointerTop).
        Bitmap pointerHead = DrawableUtils.getGradientBitmap(getContext(), R.mipmap.playback_pointer_head, new int[]{pointerColor});
        int pointerHeadWidth = pointerHead.getWidth();
        int pointerHeadHeight = pointerHead.getHeight();
        canvas.drawBitmap(pointerHead, getScrollX() - (pointerHeadWidth / 2), pointerTop - (pointerHeadHeight / 2), textPaint);

        ///绘制指针顶部的时间标签
        if (scrollState == SCROLL_STATE_SETTLING
                || scrollState == SCROLL_STATE_DRAGGING
                || (touching && !scaleMode)) {
            //某个点的时间和月日标签
            String monthLabel = formatToTimeStr(pointTime, TimeUnit.MONTH);
            // The month/day/time label shows while dragging, flinging, or touching outside scale
            // mode, so it vanishes once a scroll settles.
            float monthLabelWidth = textPaint.measureText(monthLabel);
            //绘制指针顶部标签
            textPaint.setColor(labelBackgroundColor);
            RectF monthRect = new RectF();
            // A rounded box from y 20 to 80 with 30 px padding each side, centred on the pointer
            // and around the y = 50 text centre.
            monthRect.set(getScrollX() - monthLabelWidth / 2 - 30, 20, getScrollX() + monthLabelWidth / 2 + 30, 80);
            canvas.drawRoundRect(monthRect, 8, 8, textPaint);

            textPaint.setColor(labelTextColor);
            canvas.drawText(monthLabel, getScrollX() - monthLabelWidth / 2, textY, textPaint);
        }
    }

    /**
     * Formats a time in the pattern for the given unit. Each SimpleDateFormat is made on first use
     * and cached per view, so later changes to the default locale don't affect a cached one. MONTH
     * checks the app language on each call; YEAR falls to the default full date-time pattern.
     */
    public String formatToTimeStr(long timeMs, TimeUnit timeUnit) {
        Date date = new Date(timeMs);
        DateFormat dateFormat;
        switch (timeUnit) {
            case DAY:
                if (dayFormat == null) {
                    dayFormat = new SimpleDateFormat("dd HH:mm:ss", Locale.getDefault());
                }
                dateFormat = dayFormat;
                break;
            case HOUR:
                if (hourFormat == null) {
                    hourFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                }
                dateFormat = hourFormat;
                break;
            case MONTH:
                // Chinese gives e.g. "03月15日 / 10:00:00"; otherwise "03.15 / 10:00:00".
                if(LanguageUtils.isZhCn(getContext())) {
                    if (monthFormatZh == null) {
                        monthFormatZh = new SimpleDateFormat("MM月dd日 / HH:mm:ss", Locale.CHINA);
                    }
                    dateFormat = monthFormatZh;
                }else {
                    if (monthFormatEn == null) {
                        monthFormatEn = new SimpleDateFormat("MM.dd / HH:mm:ss", Locale.ENGLISH);
                    }
                    dateFormat = monthFormatEn;
                }
                break;
            case HOUR_MINUTE:
                if (hourMinuteFormat == null) {
                    hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                }
                dateFormat = hourMinuteFormat;
                break;
            case MINUTE:
                if (minuteFormat == null) {
                    minuteFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
                }
                dateFormat = minuteFormat;
                break;
            // YEAR and any other unit without a case use the full year-to-seconds pattern.
            default:
                if (fullFormat == null) {
                    fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                }
                dateFormat = fullFormat;
                break;
        }
        return dateFormat.format(date);
    }

    /**
     * Sends touches with two or more pointers to the scale detector. It records touch down/up in
     * touching and gestureEnabled, and passes single-pointer events to the GestureDetector only
     * while gestureEnabled is still set from this gesture's ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        boolean handle = false;
        // Only events with two or more pointers reach the scale detector.
        if (pointerCount >= 2) {
            handle = scaleDetector.onTouchEvent(event);
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d("MotionEvent", LogFormatter.formatMotionAction(pointerCount, "ACTION_DOWN"));
                touching = true;
                gestureEnabled = true;
                invalidateWithStatue(false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtils.d("MotionEvent", LogFormatter.formatMotionAction(pointerCount, "ACTION_POINTER_DOWN"));
                // A second finger turns off panning and flinging until the next ACTION_DOWN, so
                // lifting the last finger after a pinch does not fling.
                if (pointerCount == 2) {
                    //第二指按下后禁用单指手势
                    gestureEnabled = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                LogUtils.d("MotionEvent", LogFormatter.formatMotionAction(pointerCount, "ACTION_POINTER_UP"));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                invalidateWithStatue(false);
                break;
        }
        // If the scale detector consumed the event, single-finger handling is turned off for the
        // rest of this gesture.
        if (handle) {
            //缩放手势已处理，不再响应单指手势
            gestureEnabled = false;
            return true;
        }
        // Single-pointer events, including the final ACTION_UP, go to the GestureDetector so it
        // can detect flings.
        if (gestureEnabled) {
            if (pointerCount == 1) {
                return gestureDetector.onTouchEvent(event);
            }
        }
        return handle;
    }

    public TreeMap<Long, VideoSliceBean> getData() {
        return data;
    }

    public long getDrawStartTime() {
        return drawStartTime;
    }

    /**
     * Animates the pointer by the pixel distance from the current pointTime, using the scroller's
     * default duration. The ANIMATOR state skips computeScroll's fling-stop check and, since it is
     * neither dragging nor settling, its end does not trigger onScrollIdle.
     */
    public void scrollToTime(long pointTime) {
        lastScrollState = SCROLL_STATE_NONE;
        scrollState = SCROLL_ANIMATOR;
        float right = (pointTime - this.pointTime) / getMillisSecondsPerPx();
        scroller.startScroll(getScrollX(), 0, (int) right, 0);
        invalidateWithStatue(false);
        LogUtils.d("PlaybackAxisView", "scrollToTime:" + formatToTimeStr(pointTime, TimeUnit.HOUR));
    }

    public long getFirstSliceStartTime() {
        return firstSliceStartTime;
    }

    public AxisListener getListener() {
        return listener;
    }

    public long getPointTime() {
        return pointTime;
    }

    public int getScaleLevelIndex() {
        return scaleLevelIndex;
    }

    public long[] getScaleLevels() {
        return scaleLevels;
    }

    /**
     * Stores the caller's map itself; changes to it show on the next draw.
     */
    public void setData(TreeMap<Long, VideoSliceBean> slices) {
        this.data = slices;
    }

    public void setDrawStartTime(long startTimeInMillisSeconds) {
        this.drawStartTime = startTimeInMillisSeconds;
    }

    /**
     * Sets the lower scroll bound and the start time that marks the first block.
     */
    public void setFirstSlice(long startTimeMs) {
        firstSliceStartTime = startTimeMs;
    }

    public void setListener(AxisListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the given time to the current scroll offset by recomputing drawStartTime and redraws.
     * While setScaleLevelIndex's 100 ms delay is pending, only the time is stored.
     */
    public void setPointTime(long pointTime) {
        this.pointTime = pointTime;
        LogUtils.d(TAG, "retrieveLocalVideo--onScrollToNewDay--drawStartTime---setPointTime---pointTime:" + this.pointTime);
        if (updateDrawStart) {
            drawStartTime = pointTime - (long) (getScrollX() * getMillisSecondsPerPx());
            invalidateWithStatue(false);
        }
        LogUtils.d(TAG, "setPointTime:" + TimeUtils.formatLogDay(pointTime));
    }

    /**
     * Changes level without resetting scaleRatio or calling onLevelChanged. Earlier pending resets
     * are removed, so rapid calls produce one re-anchor 100 ms after the last.
     */
    public void setScaleLevelIndex(int scaleLevelIndex) {
        this.scaleLevelIndex = scaleLevelIndex;
        this.updateDrawStart = false;
        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, 100);
    }

    /**
     * scaleLevelIndex is not adjusted, so it must stay within the new array's length.
     */
    public void setScaleLevels(long[] scaleLevels) {
        this.scaleLevels = scaleLevels;
    }

    public void setScaleMode(boolean scaleMode) {
        this.scaleMode = scaleMode;
    }

    /**
     * Outside 0.5–2, the next scale-mode draw turns this into a level change.
     */
    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    /**
     * Only the state changes; an active scroller keeps moving, and computeScroll then treats its
     * motion as an ordinary non-fling scroll.
     */
    public void stopScroll() {
        scrollState = SCROLL_STATE_NONE;
    }
}
