// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// the map view. It keeps a BaiduMap, draws its overlays on a plain background (no base map
// tiles), turns a tap into a marker or map click and a drag into a camera move, and reports the
// map as loaded once it has a size.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;
    private boolean dragging;
    private boolean showZoomControls = true;

    public TextureMapView(Context context) { this(context, null); }

    public TextureMapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SdkContext.remember(context);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
    }

    public final BaiduMap getMap() { return map; }

    public void onResume() {}
    public void onPause() {}
    public void onDestroy() { map.clear(); }
    public void showZoomControls(boolean show) { showZoomControls = show; }
    public void showScaleControl(boolean show) {}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) map.onViewReady();
    }

    static RectF iconRect(Projection projection, LatLng position, Bitmap bitmap, float anchorX, float anchorY, int yOffset) {
        Point p = projection.toScreenLocation(position);
        float left = p.x - bitmap.getWidth() * anchorX;
        float top = p.y - bitmap.getHeight() * anchorY + yOffset;
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Overlay o : map.drawOrder()) {
            if (!o.visible) continue;
            if (o instanceof Polygon) {
                Polygon polygon = (Polygon) o;
                Path path = path(projection, polygon.points, true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(polygon.fillColor);
                canvas.drawPath(path, paint);
                if (polygon.stroke != null) stroke(canvas, path, polygon.stroke);
            } else if (o instanceof Circle) {
                Circle circle = (Circle) o;
                Point c = projection.toScreenLocation(circle.center);
                float r = projection.metersToEquatorPixels(circle.radius);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circle.fillColor);
                canvas.drawCircle(c.x, c.y, r, paint);
                if (circle.stroke != null) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(circle.stroke.strokeWidth);
                    paint.setColor(circle.stroke.color);
                    canvas.drawCircle(c.x, c.y, r, paint);
                }
            } else if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                stroke(canvas, path(projection, line.points, false), new Stroke(line.width, line.color));
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                if (m.icon == null || m.icon.getBitmap() == null || m.position == null) continue;
                RectF r = iconRect(projection, m.position, m.icon.getBitmap(), m.anchorX, m.anchorY, m.yOffset);
                canvas.drawBitmap(m.icon.getBitmap(), r.left, r.top, null);
            }
        }
        for (InfoWindow w : map.infoWindows) {
            if (w.bitmap == null || w.bitmap.getBitmap() == null) continue;
            RectF r = iconRect(projection, w.position, w.bitmap.getBitmap(), 0.5f, 1f, -w.yOffset);
            canvas.drawBitmap(w.bitmap.getBitmap(), r.left, r.top, null);
        }
    }

    private Path path(Projection projection, java.util.List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }

    private void stroke(Canvas canvas, Path path, Stroke stroke) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke.strokeWidth);
        paint.setColor(stroke.color);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (map.getUiSettings().isScrollGesturesEnabled()) {
                        MapStatus s = map.getMapStatus();
                        Point centre = new Point((int) (getWidth() / 2f - (event.getX() - downX)), (int) (getHeight() / 2f - (event.getY() - downY)));
                        map.gestureMove(new MapStatus.Builder(s).target(map.getProjection().fromScreenLocation(centre)).build());
                    }
                } else {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
