package com.ai.addxvideo.addxvideoplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a camera's activity zones over its picture: each zone is a polygon whose points are
 * fractions (0..1) of the view's width and height, filled and outlined in the zone's colours.
 */
public class ZoneView extends View {

    /** A point of a zone, as fractions of the picture's width and height. */
    public static class ZonePoint extends PointF {
    }

    public static class Zone {
        /** -1000 marks a zone that is not on the server yet. */
        private int zoneId = -1000;
        private String zoneName;
        private ZonePoint[] zonePoints;
        private int zoneBorderColor;
        private int zoneFillColor;

        public int getZoneId() {
            return zoneId;
        }

        public void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public ZonePoint[] getZonePoints() {
            return zonePoints;
        }

        public void setZonePoints(ZonePoint[] zonePoints) {
            this.zonePoints = zonePoints;
        }

        public int getZoneBorderColor() {
            return zoneBorderColor;
        }

        public void setZoneBorderColor(int zoneBorderColor) {
            this.zoneBorderColor = zoneBorderColor;
        }

        public int getZoneFillColor() {
            return zoneFillColor;
        }

        public void setZoneFillColor(int zoneFillColor) {
            this.zoneFillColor = zoneFillColor;
        }
    }

    private final List<Zone> zones = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ZoneView(Context context) {
        super(context);
    }

    public ZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZones(List<Zone> zones) {
        this.zones.clear();
        if (zones != null) {
            this.zones.addAll(zones);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Zone zone : zones) {
            ZonePoint[] points = zone.getZonePoints();
            if (points == null || points.length < 3) {
                continue;
            }
            path.reset();
            for (int i = 0; i < points.length; i++) {
                float x = points[i].x * getWidth();
                float y = points[i].y * getHeight();
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(zone.getZoneFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(zone.getZoneBorderColor());
            canvas.drawPath(path, paint);
        }
    }
}
