/*
 * Lets the user edit one polygon zone drawn over the view. Vertices are stored as fractions of the
 * view's width and height and are scaled to pixels each time they are drawn or hit-tested. onDraw
 * rebuilds zonePath from the zone's points, and onTouchEvent reuses that same path to decide
 * whether a press landed inside the polygon, so hit-testing follows the last drawn frame. A press
 * near a vertex drags that vertex, and a move is undone when an edge touching it would cross
 * another edge; a press inside the polygon drags the whole shape, clamped so no vertex leaves the
 * view.
 */
package com.ai.addxvideo.addxvideoplay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class CustomerAiView extends View {
    private Paint pointPaint;
    private Paint zonePaint;
    /**
     * Half-size in pixels of the square hit box around each vertex; it also sets the dot size
     * through initPaints.
     */
    private float touchRadius = 60;
    private Path zonePath = new Path();
    /**
     * Set by any ACTION_MOVE while a zone is attached, even when no drag is active, and cleared
     * only by setZone.
     */
    private boolean changed = false;
    /**
     * Index into the zone's point array of the vertex being dragged, or -1 when none; it is
     * cleared on down, up and cancel.
     */
    private int activePointIndex = -1;
    private final static int TOUCH_MODE_DRAG_POINT = 1;    //触摸模式：拖动节点
    private final static int TOUCH_MODE_DRAG_POLYGON = 2;  //触摸模式：多边形整体拖动
    /**
     * Chosen on ACTION_DOWN and left as it is after the finger lifts, so a later move without a
     * fresh down keeps the previous mode.
     */
    private int touchMode = -1;    //触摸模式
    /**
     * The last pointer position, used as the base for each polygon-drag step; only the polygon
     * drag updates it after the press.
     */
    private float lastTouchX;
    private float lastTouchY;

    public CustomerAiView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {

        pointPaint = new Paint();
        pointPaint.setColor(Color.RED);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        // With a round cap, drawPoint draws a filled dot whose diameter is the stroke width, here
        // 30 px for the default radius of 60.
        pointPaint.setStrokeWidth(touchRadius / 2);

        pointPaint.setStyle(Paint.Style.FILL);

        zonePaint = new Paint();
        zonePaint.setColor(Color.WHITE);
        zonePaint.setAntiAlias(true);
        zonePaint.setStrokeWidth(3);
    }

    /**
     * 判断线段之间是否相交
     *
     * @param p1_x  线段AB的A点坐标
     * @param p1_y  线段AB的A点坐标
     * @param p2_x  线段AB的B点坐标
     * @param p2_y  线段AB的B点坐标
     * @param p3_x  线段CD的C点坐标
     * @param p3_y  线段CD的C点坐标
     * @param p4_x  线段CD的D点坐标
     * @param p4_y  线段CD的D点坐标
     * @return true：相交  false：不相交
     */
    public static boolean intersection(float p1_x, float p1_y, float p2_x, float p2_y,
                                       float p3_x, float p3_y,
                                       float p4_x, float p4_y) {

        //包围盒快速排斥
        if (Math.max(p1_x, p2_x) < Math.min(p3_x, p4_x)
                || Math.max(p1_y, p2_y) < Math.min(p3_y, p4_y)
                || Math.max(p3_x, p4_x) < Math.min(p1_x, p2_x)
                || Math.max(p3_y,p4_y) < Math.min(p1_y, p2_y)) {
            return false;
        }

        // u and v give the side of AB on which C and D lie; w and z give the side of CD on which A
        // and B lie. For AB (0,0)-(2,2) and CD (0,2)-(2,0), u=-4, v=4, w=4 and z=-4, so the result
        // is true.
        float u, v, w, z;   //分别记录叉积
        u = ((p3_x - p1_x) * (p2_y - p1_y) - (p3_y - p1_y) * (p2_x - p1_x));
        v = ((p4_x - p1_x) * (p2_y - p1_y) - (p4_y - p1_y) * (p2_x - p1_x));
        w = ((p1_x - p3_x) * (p4_y - p3_y) - (p1_y - p3_y) * (p4_x - p3_x));
        z = ((p2_x - p3_x) * (p4_y - p3_y) - (p2_y - p3_y) * (p4_x - p3_x));
        // A product above zero means both endpoints are strictly on one side. A zero product, such
        // as a shared endpoint or a collinear overlap, therefore counts as an intersection.
        return !(w * z > 0) && !(u * v > 0);
    }



    /**
     * Hit-tests a square of side 2*touchRadius centred on the vertex in pixels. For example, a
     * point (0.5, 0.5) in a 400x200 view with radius 60 accepts x 140..260 and y 40..160.
     */
    public boolean checkTouchPointer(ZoneView.ZonePoint zonePoint, float touchRadius, float x, float y) {
        RectF rectF = new RectF();
        rectF.set(zonePoint.x * getWidth() - touchRadius,
                zonePoint.y * getHeight() - touchRadius,
                zonePoint.x * getWidth() + touchRadius,
                zonePoint.y * getHeight() + touchRadius);

        return rectF.contains(x, y);
    }

    public ZoneView.Zone getZone() {
        return zone;
    }

    private ZoneView.Zone zone;

    public boolean isChanged() {
        return changed;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (zone != null) {
            ZoneView.ZonePoint[] zonePoints = zone.getZonePoints();
            if (zonePoints != null && zonePoints.length != 0) {
                zonePath.reset();
                // The path starts at the first vertex and then draws a line to every vertex, the
                // first one included, before it closes. The first lineTo is a zero-length segment.
                zonePath.moveTo(zonePoints[0].x * getWidth(), zonePoints[0].y * getHeight());
                for (int i = 0; i < zonePoints.length; i++) {
                    ZoneView.ZonePoint zonePoint = zonePoints[i];
                    zonePath.lineTo(zonePoint.x * getWidth(), zonePoint.y * getHeight());
                }
                zonePath.close();

                // One paint is used for both passes, with its style and colour switched each time;
                // the fill goes first so the border is drawn over it.
                zonePaint.setStyle(Paint.Style.FILL);
                zonePaint.setColor(zone.getZoneFillColor());
                canvas.drawPath(zonePath, zonePaint);

                zonePaint.setStyle(Paint.Style.STROKE);
                zonePaint.setColor(zone.getZoneBorderColor());
                canvas.drawPath(zonePath, zonePaint);
            }
        }

        if (zone != null && zone.getZonePoints() != null) {
            pointPaint.setColor(zone.getZoneBorderColor());
            ZoneView.ZonePoint[] zonePoints = zone.getZonePoints();
            // Vertex dots are drawn last, in the border colour, so they sit on top of the outline.
            for (ZoneView.ZonePoint zonePoint : zonePoints) {
                canvas.drawPoint(zonePoint.x * getWidth(), zonePoint.y * getHeight(), pointPaint);
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (zone == null) {
            return super.onTouchEvent(event);
        }

        ZoneView.ZonePoint[] zonePoints = zone.getZonePoints();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears the per-gesture state. The cached extreme points must be rebuilt for each
                // polygon drag because vertices may have moved since the last one.
                activePointIndex = -1;
                touchMode = -1;
                minXPoint = null;
                maxXPoint = null;
                minYPoint = null;
                maxYPoint = null;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Vertices take priority over the interior, and the first vertex in array order
                // whose box holds the touch wins when boxes overlap.
                for (int i = 0; i < zonePoints.length; i++) {
                    ZoneView.ZonePoint zonePoint = zonePoints[i];
                    if (checkTouchPointer(zonePoint, touchRadius, event.getX(), event.getY())) {
                        activePointIndex = i;
                        touchMode = TOUCH_MODE_DRAG_POINT;   //拖动节点
                        return true;
                    }
                }
                RectF rectF = new RectF();
                zonePath.computeBounds(rectF, true);
                Region region = new Region();
                // The region is clipped to the path's integer bounds so that setPath yields the
                // filled polygon area. The touch coordinates are truncated to ints before the
                // containment test.
                region.setPath(zonePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                if (region.contains((int) event.getX(), (int) event.getY())) {
                    touchMode = TOUCH_MODE_DRAG_POLYGON;  //拖动多边形
                    return true;
                }


                // A press that hits neither a vertex nor the interior falls through and returns
                // false.
                break;
            case MotionEvent.ACTION_MOVE:

                changed = true;
                if (touchMode == TOUCH_MODE_DRAG_POINT) {
                    // Only valid when a DRAG_POINT press set activePointIndex on the last
                    // ACTION_DOWN.
                    ZoneView.ZonePoint zonePoint = zonePoints[activePointIndex];
                    float x = event.getX();
                    float y = event.getY();
                    // Clamps the pointer to the view so the stored fractions stay within 0..1.
                    if (event.getX() < 0) {
                        x = 0;
                    } else if (event.getX() > getWidth()) {
                        x = getWidth();
                    }

                    if (event.getY() < 0) {
                        y = 0;
                    } else if (event.getY() > getHeight()) {
                        y = getHeight();
                    }

                    int index = activePointIndex;

                    ZoneView.ZonePoint fromPoint = new ZoneView.ZonePoint();
                    ZoneView.ZonePoint[] allPoints = zone.getZonePoints();

                    ZoneView.ZonePoint fromZonePoint = allPoints[index];
                    // Keeps the old position so the vertex can be restored if the new one makes
                    // edges cross.
                    fromPoint.set(fromZonePoint.x, fromZonePoint.y);
                    // The candidate position is written in place first, so the edges built below
                    // already use the moved vertex.
                    allPoints[index].x = x / getWidth();
                    allPoints[index].y = y / getHeight();

                     /*
                    需要检测一下边有没有相交
                    */
                    ZoneView.ZonePoint prePoint, nextPoint;
                    int preIndex = index - 1;
                    int nextIndex = index + 1;
                    // Wraps the neighbour indices around the closed polygon: vertex 0's
                    // predecessor is the last vertex, and the last vertex's successor is 0.
                    preIndex = preIndex < 0 ? allPoints.length - 1 : preIndex;
                    nextIndex = nextIndex >= allPoints.length ? 0 : nextIndex;

                    prePoint = allPoints[preIndex];
                    nextPoint = allPoints[nextIndex];
                    Segment currentSegment = new Segment(prePoint, allPoints[index]);
                    Segment nextSegment = new Segment(allPoints[index], nextPoint);
                    boolean intersected = false;
                    for (int i = 0; i < allPoints.length; i++) {

                        int m;
                        if (i == allPoints.length - 1) {
                            m = 0;
                        } else {
                            m = i + 1;
                        }
                        Segment segment1 = new Segment(allPoints[i], allPoints[m]);

                        // Points are compared by reference. Skipped are the edge pre→current
                        // itself, the edge current→next and the edge ending at pre, because these
                        // share an endpoint with pre→current and would always test as crossing.
                        if (segment1.start == currentSegment.start || segment1.start == currentSegment.end || segment1.end == currentSegment.start) {
                            continue;
                        }

                        // Tests the incoming edge against every other edge in pixel coordinates;
                        // the first crossing restores the old vertex and stops the scan.
                        if (intersection(currentSegment.start.x * getWidth(), currentSegment.start.y * getHeight(),
                                currentSegment.end.x * getWidth(), currentSegment.end.y * getHeight(),
                                segment1.start.x * getWidth(), segment1.start.y * getHeight(),
                                segment1.end.x * getWidth(), segment1.end.y * getHeight())) {
                            allPoints[index].x = fromPoint.x;
                            allPoints[index].y = fromPoint.y;
                            intersected = true;
                            break;
                        }
                    }

                    if (!intersected) {
                        for (int i = 0; i < allPoints.length; i++) {
                            int k;
                            if (i == allPoints.length - 1) {
                                k = 0;
                            } else {
                                k = i + 1;
                            }
                            Segment segment1 = new Segment(allPoints[i], allPoints[k]);
                            // The same exclusions for the outgoing edge current→next: the edge
                            // itself, the edge starting at next, and the edge ending at current.
                            if (segment1.start == nextSegment.start || segment1.start == nextSegment.end || segment1.end == nextSegment.start) {
                                continue;
                            }

                            // Here the normalized fractions are passed without scaling. Scaling x
                            // and y separately keeps both the sign tests and the box overlap the
                            // same, so the outcome is unaffected.
                            if (intersection(nextSegment.start.x, nextSegment.start.y, nextSegment.end.x, nextSegment.end.y, segment1.start.x, segment1.start.y, segment1.end.x, segment1.end.y)) {
                                allPoints[index].x = fromPoint.x;
                                allPoints[index].y = fromPoint.y;
                                intersected = true;
                                break;
                            }
                        }
                    }

                    // Commits the clamped position once both edges are free of crossings.
                    if (!intersected) {
                        zonePoint.set(x / getWidth(), y / getHeight());
                    }
                } else if (touchMode == TOUCH_MODE_DRAG_POLYGON) {


                    // The extreme vertices are found once per gesture. They are held as
                    // references, so they follow the shape as it moves, and because every vertex
                    // shifts by the same amount they stay the extremes.
                    if (minXPoint == null) {
                        minXPoint = zonePoints[0];
                        maxXPoint = zonePoints[0];
                        minYPoint = zonePoints[0];
                        maxYPoint = zonePoints[0];
                        for (ZoneView.ZonePoint zonePoint : zonePoints) {
                            if (zonePoint.x < minXPoint.x) {
                                minXPoint = zonePoint;
                            }

                            if (zonePoint.x > maxXPoint.x) {
                                maxXPoint = zonePoint;
                            }

                            if (zonePoint.y < minYPoint.y) {
                                minYPoint = zonePoint;
                            }

                            if (zonePoint.y > maxYPoint.y) {
                                maxYPoint = zonePoint;
                            }
                        }
                    }
                    // The step is measured from the previous move event, not from the press, so
                    // each event applies only its own increment.
                    float touchX = event.getX() - lastTouchX;
                    float touchY = event.getY() - lastTouchY;

                    // Shrinks the step so the outermost vertex stops at the edge. For example,
                    // with a width of 1000 and a leftmost x of 0.1 (100 px), a step of -150
                    // becomes -100, which puts that vertex at 0.
                    if (minXPoint.x * getWidth() + touchX < 0) {
                        touchX = -minXPoint.x * getWidth();
                    }
                    if (maxXPoint.x * getWidth() + touchX > getWidth()) {
                        touchX = getWidth() - maxXPoint.x * getWidth();
                    }

                    if (minYPoint.y * getHeight() + touchY < 0) {
                        touchY = -minYPoint.y * getHeight();
                    }
                    if (maxYPoint.y * getHeight() + touchY > getHeight()) {
                        touchY = getHeight() - maxYPoint.y * getHeight();
                    }

                    // Every vertex moves by the same fraction, which keeps the shape unchanged.
                    for (ZoneView.ZonePoint zonePoint : zonePoints) {
                        zonePoint.x += touchX / getWidth();
                        zonePoint.y += touchY / getHeight();
                    }
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointIndex = -1;
                break;
        }

        // Every path that reaches here returns false, including moves and the release; only
        // ACTION_DOWN hits return true.
        return false;
    }

    /**
     * Cached on the first polygon-drag move and reset to null on every ACTION_DOWN.
     */
    private ZoneView.ZonePoint minXPoint;       //最小X
    private ZoneView.ZonePoint maxXPoint;       //最大X
    private ZoneView.ZonePoint maxYPoint;       //最大Y
    private ZoneView.ZonePoint minYPoint;       //最小Y

    /**
     * Pairs two vertex references as an edge; the edge tests compare these references, not
     * coordinates.
     */
    private final static class Segment {
        ZoneView.ZonePoint start;
        ZoneView.ZonePoint end;

        public Segment(ZoneView.ZonePoint start, ZoneView.ZonePoint end) {
            this.start = start;
            this.end = end;
        }
    }



    /**
     * Replacing the zone clears the changed flag and requests a redraw, which rebuilds zonePath
     * for later hit-testing.
     */
    public void setZone(ZoneView.Zone zone) {
        this.zone = zone;
        changed = false;
        invalidate();
    }

    public CustomerAiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CustomerAiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @RequiresApi(api = 21)
    public CustomerAiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }
}
