/*
 * Keeps a map camera in fields (centre, zoom, bearing, tilt) and draws routes and markers over a
 * flat background, projecting them into Web-Mercator pixels at the current zoom. Every
 * programmatic move goes through moveTo, which clamps the zoom and then fires move-started, move,
 * change and idle in that order before it returns. A one-finger drag moves the centre on each
 * scroll and fires change and idle once the finger lifts. Ready listeners wait in a queue until
 * the view is first attached and a posted task marks it ready. Markers stay sorted by z-index, so
 * later entries paint on top.
 */
package app.map5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.map.GeoMath;
import app.map.MapMarker;
import app.map.MarkerOptions;
import app.map.listener.CameraChangeListener;
import app.map.listener.CameraIdleListener;
import app.map.listener.CameraMoveCanceledListener;
import app.map.listener.CameraMoveListener;
import app.map.listener.CameraMoveStartedListener;
import app.map.listener.MapLongClickListener;
import app.map.listener.MapReadyListener;
import app.route.RouteOptions;
import co.garriren.core.kumap.geometry.GeoPoint;

/**
 * The module's map: a camera (centre, zoom, bearing, tilt) over Web-Mercator coordinates, with
 * markers, routes and the camera/ready/long-press listeners, panned by dragging. The map SDKs
 * ("osm", "google") need native or Play-services parts; this view draws its content itself on a
 * plain background instead of their tiles (stand-in renderer).
 */
public class MultiMapView extends FrameLayout {
    /**
     * These are the values passed to onCameraMoveStarted. Drags send REASON_GESTURE and every
     * moveTo call in this class sends REASON_DEVELOPER_ANIMATION, so 2 is never sent from here.
     */
    public static final int REASON_GESTURE = 1;
    public static final int REASON_DEVELOPER_ANIMATION = 3;
    /**
     * This is the world's width in pixels at zoom 0. At zoom z the world is 256·2^z pixels wide,
     * so zoom 12 gives 1,048,576.
     */
    private static final double TILE = 256.0;

    private String provider = "osm";
    private String mapStyle;
    private double latitude = 35.6892, longitude = 51.3890;
    private float zoom = 12f, bearing, tilt;
    /**
     * This caps the zoom in moveTo and in the zoom that zoomToBounds computes.
     */
    private float maxZoomPreference = 21f;
    private boolean trafficEnabled, tiltEnabled = true, rotateEnabled = true;
    private boolean ready;

    /**
     * The list is kept in ascending z-index order, because onDraw paints it front to back in that
     * order.
     */
    private final List<MapMarker> markers = new ArrayList<>();
    private final List<RouteOptions> routes = new ArrayList<>();
    /**
     * Listeners registered before the view is ready are held here and drained once when it becomes
     * ready.
     */
    private final List<MapReadyListener> readyListeners = new ArrayList<>();
    private CameraIdleListener idleListener;
    private CameraMoveStartedListener moveStartedListener;
    private CameraMoveListener moveListener;
    private CameraMoveCanceledListener moveCanceledListener;
    private CameraChangeListener changeListener;
    private MapLongClickListener longClickListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    /**
     * This is true from the first scroll of a drag until UP or CANCEL. It makes move-started fire
     * once per drag and lets onTouchEvent settle only after a real drag.
     */
    private boolean dragging;

    public MultiMapView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this call neither routes nor markers would
        // be painted.
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector receiving the gesture, so it can
                // report scrolls and long presses.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!dragging) {
                    dragging = true;
                    if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(REASON_GESTURE);
                }
                // The scroll distances are the previous position minus the current one. Adding
                // them to the centre's pixel moves the map with the finger: a 10 px drag to the
                // right gives dx = -10, so the centre moves 10 px west.
                double[] c = project(latitude, longitude);
                setCenter(unproject(c[0] + dx, c[1] + dy));
                if (moveListener != null) moveListener.onCameraMove();
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // pointAt turns the press position into coordinates and takes the current bearing
                // into account.
                if (longClickListener != null) longClickListener.onMapLongClick(pointAt(e.getX(), e.getY()));
            }
        });
    }

    // ---- provider, style and options
    public void selectMapProvider(String provider, boolean reload) {
        this.provider = provider;
        invalidate();
    }

    public void setMapProvider(String provider, boolean reload) { selectMapProvider(provider, reload); }

    public String getMapProvider() { return provider; }

    public String getMapStyle() { return mapStyle; }

    public void setMapStyle(String style) {
        mapStyle = style;
        invalidate();
    }

    public float getMaxZoomPreference() { return maxZoomPreference; }

    public void setMaxZoomPreference(float zoom) {
        maxZoomPreference = zoom;
        // Lowering the cap below the current zoom moves the camera at once, with the full listener
        // sequence. For example, zoom 18 with a new cap of 16 is clamped to 16 by moveTo.
        if (this.zoom > zoom) moveTo(latitude, longitude, zoom, REASON_DEVELOPER_ANIMATION);
    }

    public boolean isTrafficEnabled() { return trafficEnabled; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }

    public boolean isTiltEnabled() { return tiltEnabled; }

    public void setTiltEnabled(boolean enabled) {
        tiltEnabled = enabled;
        // Besides resetting tilt, a disabled tilt makes applyOsmCameraPosition ignore the tilt of
        // its options.
        if (!enabled) tilt = 0f;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
        // Resetting bearing straightens the drawn map and pointAt's conversion; while disabled,
        // applyOsmCameraPosition ignores the bearing of its options.
        if (!enabled) bearing = 0f;
    }

    // ---- listeners
    /** [listener] hears once the map is ready (at once when it already is). */
    public void registerMapReadyCallback(MapReadyListener listener) {
        // A listener registered once the view is ready is called synchronously and is not stored.
        if (ready) listener.onMapReady();
        else readyListeners.add(listener);
    }

    public void assignCameraIdleListener(CameraIdleListener l) { idleListener = l; }

    public void assignCameraMoveStartedListener(CameraMoveStartedListener l) { moveStartedListener = l; }

    public void assignCameraMoveListener(CameraMoveListener l) { moveListener = l; }

    public void assignCameraMoveCanceledListener(CameraMoveCanceledListener l) { moveCanceledListener = l; }

    public void assignCameraChangeListener(CameraChangeListener l) { changeListener = l; }

    public void assignMapLongClickListener(MapLongClickListener l) { longClickListener = l; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The posted task runs after the current message, so listeners registered during the same
        // pass still land in the queue. Since ready stays true, a later re-attach posts nothing.
        if (!ready) post(() -> {
            ready = true;
            // Copying before clearing means a listener that registers another listener during its
            // callback finds ready already true and is called at once, rather than changing the
            // list being iterated.
            List<MapReadyListener> waiting = new ArrayList<>(readyListeners);
            readyListeners.clear();
            for (MapReadyListener l : waiting) l.onMapReady();
        });
    }

    public boolean isMapReady() { return ready; }

    // ---- camera
    public GeoPoint getMapCenter() { return new GeoPoint(latitude, longitude, null); }

    public float getCurrentZoom() { return zoom; }

    public float getBearing() { return bearing; }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new LatLng(latitude, longitude), zoom, tilt, bearing);
    }

    /** Places the camera as [options] say (target, zoom, bearing, tilt) and moves its centre by their offsets in pixels. */
    public void applyOsmCameraPosition(MarkerOptions options) {
        // A null options or position leaves the camera untouched and fires no listener.
        if (options == null || options.getPosition() == null) return;
        if (rotateEnabled) bearing = options.getBearing();
        if (tiltEnabled) tilt = options.getTilt();
        // A zoom of 0 or less in the options keeps the current zoom.
        float z = options.getZoom() > 0 ? options.getZoom() : zoom;
        GeoPoint p = options.getPosition();
        // The target is projected at the new zoom, because the offsets are pixels at that zoom.
        // Subtracting them places the target offsetX right of and offsetY below the middle; for
        // example, offsetY 100 puts the centre 100 px north of the target.
        double[] c = project(p.getLatitude(), p.getLongitude(), z);
        GeoPoint centre = unproject(c[0] - options.getOffsetX(), c[1] - options.getOffsetY(), z);
        moveTo(centre.getLatitude(), centre.getLongitude(), z, REASON_DEVELOPER_ANIMATION);
    }

    public void moveCamera(MarkerOptions options) { applyOsmCameraPosition(options); }

    /** Moves the camera so that [point] shows at [zoom] in the middle of the view less [padding]; [callback] runs after. */
    public void animateToLocation(GeoPoint point, double zoom, Rect padding, Runnable callback) {
        // A null point neither moves the camera nor runs the callback.
        if (point == null) return;
        float z = (float) zoom;
        double[] c = project(point.getLatitude(), point.getLongitude(), z);
        Rect pad = padding == null ? new Rect() : padding;
        // The centre shifts by half of each padding difference, so the point lands in the middle
        // of the unpadded area. With left padding 200 and right 0, the centre x is target x − 100
        // and the point shows 100 px right of the middle.
        GeoPoint centre = unproject(c[0] - (pad.left - pad.right) / 2.0, c[1] - (pad.top - pad.bottom) / 2.0, z);
        moveTo(centre.getLatitude(), centre.getLongitude(), z, REASON_DEVELOPER_ANIMATION);
        // The callback runs synchronously, right after moveTo has fired all camera listeners.
        if (callback != null) callback.run();
    }

    public void moveCameraTo(GeoPoint point, double zoom, Rect padding, Runnable callback) {
        animateToLocation(point, zoom, padding, callback);
    }

    public void animateToLocationSimple(GeoPoint point, float zoom) {
        animateToLocation(point, zoom, null, null);
    }

    /** Moves the camera to show all [points] inside the view less [padding]. */
    public void zoomToBounds(List<GeoPoint> points, int bearing, int tilt, int duration, Rect padding) {
        if (points == null || points.isEmpty()) return;
        // The bounds start inverted, so the first point sets all four of them.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (GeoPoint p : points) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLng = Math.min(minLng, p.getLongitude());
            maxLng = Math.max(maxLng, p.getLongitude());
        }
        Rect pad = padding == null ? new Rect() : padding;
        // The usable area is at least 1 px each way, which keeps the logarithm below finite when
        // padding fills the view.
        double w = Math.max(1, getWidth() - pad.left - pad.right), h = Math.max(1, getHeight() - pad.top - pad.bottom);
        // Both corners are projected at zoom 0, so the spans are in zoom-0 pixels. The north-west
        // corner comes first because y grows southward, which keeps both spans positive.
        double[] a = project(maxLat, minLng, 0), b = project(minLat, maxLng, 0);
        // The spans are floored so that a single point, or points sharing a coordinate, does not
        // divide by zero; the huge zoom that results is then capped.
        double spanX = Math.max(b[0] - a[0], 1e-9), spanY = Math.max(b[1] - a[1], 1e-9);
        // This is log2 of the usable size over the span, the largest zoom at which the box fits
        // both ways. A 1 px span at zoom 0 in a 512 px-wide area gives 9; a negative result is
        // later clamped to 0 by moveTo.
        float z = (float) Math.min(maxZoomPreference, Math.log(Math.min(w / spanX, h / spanY)) / Math.log(2));
        // Before layout the width is 0, so the current zoom is kept, within the cap.
        if (getWidth() == 0) z = Math.min(zoom, maxZoomPreference);
        // The centre is the midpoint in degrees, and the padding is passed on so that
        // animateToLocation shifts it into the unpadded area.
        animateToLocation(new GeoPoint((minLat + maxLat) / 2, (minLng + maxLng) / 2, null), z, pad, null);
    }

    private void moveTo(double lat, double lng, float z, int reason) {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
        latitude = lat;
        longitude = lng;
        // The zoom is clamped to [0, maxZoomPreference] here, so every programmatic move respects
        // the cap.
        zoom = Math.max(0f, Math.min(z, maxZoomPreference));
        if (moveListener != null) moveListener.onCameraMove();
        settle();
    }

    /**
     * This is shared by programmatic moves and by the end of a drag. Each change listener receives
     * a new CameraPosition built from the current fields.
     */
    private void settle() {
        invalidate();
        if (changeListener != null) changeListener.onCameraChange(getCameraPosition());
        if (idleListener != null) idleListener.onCameraIdle();
    }

    private void setCenter(GeoPoint p) {
        // The latitude is held within ±85 degrees, the same band project clamps to, near Web
        // Mercator's usable limit.
        latitude = Math.max(-85, Math.min(85, p.getLatitude()));
        longitude = p.getLongitude();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; UP or CANCEL then closes a drag it started.
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            // The cancel listener hears only an ACTION_CANCEL that ends a drag; either way settle
            // then fires change and idle.
            if (action == MotionEvent.ACTION_CANCEL && moveCanceledListener != null) moveCanceledListener.onCameraMoveCanceled();
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    // ---- markers and overlays
    public MapMarker addSimpleMarker(GeoPoint point, Drawable icon) {
        return addMarkerWithFlag(point, icon, false);
    }

    public MapMarker addMarkerWithFlag(GeoPoint point, Drawable icon, boolean flagged) {
        // A null point adds nothing and returns null, which addMarker passes on.
        if (point == null) return null;
        MapMarker marker = new MapMarker(this, point, icon, flagged);
        markers.add(marker);
        // Collections.sort is stable, so markers with equal z-index keep their insertion order and
        // the newest paints on top.
        sortMarkers();
        return marker;
    }

    public MapMarker addMarker(MarkerOptions options, boolean flagged) {
        MapMarker marker = addMarkerWithFlag(options.getPosition(), options.getIcon(), flagged);
        if (marker != null) marker.setBearing(options.getBearing());
        return marker;
    }

    public void removeMarker(MapMarker marker) {
        markers.remove(marker);
        invalidate();
    }

    /**
     * The returned list is a read-only view that reflects later adds and removes.
     */
    public List<MapMarker> getMarkers() { return Collections.unmodifiableList(markers); }

    /**
     * The z-index order is restored only here, which each add also calls; onDraw paints in the
     * list's order.
     */
    public void sortMarkers() {
        Collections.sort(markers, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
        invalidate();
    }

    /** Draws the route of [options] (an encoded polyline). */
    public void startRouting(RouteOptions options) {
        // A null options is ignored, though the view is still redrawn. Routes stay encoded and are
        // decoded on each draw.
        if (options != null) routes.add(options);
        invalidate();
    }

    public List<RouteOptions> getRoutes() { return Collections.unmodifiableList(routes); }

    /** Removes the drawn routes. */
    public void clearOverlays() {
        routes.clear();
        invalidate();
    }

    /** Removes everything drawn on the map: markers and routes. */
    public void clearMap() {
        markers.clear();
        clearOverlays();
    }

    // ---- projection (Web Mercator, pixels of a world TILE·2^zoom wide)
    private double[] project(double lat, double lng) { return project(lat, lng, zoom); }

    private static double[] project(double lat, double lng, float z) {
        // The world is TILE·2^z pixels wide. For example, latitude 0 and longitude 0 at zoom 0 map
        // to (128, 128).
        double size = TILE * Math.pow(2, z);
        // The latitude is clamped to ±85 before taking the sine, which keeps the logarithm finite
        // near the poles.
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return new double[]{(lng + 180) / 360 * size, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size};
    }

    private GeoPoint unproject(double x, double y) { return unproject(x, y, zoom); }

    private static GeoPoint unproject(double x, double y, float z) {
        double size = TILE * Math.pow(2, z);
        // The longitude is linear in x; y is inverted through latitude = atan(sinh(π − 2πy/size)),
        // so y = 128 at zoom 0 gives n = 0 and latitude 0.
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        return new GeoPoint(Math.toDegrees(Math.atan(Math.sinh(n))), lng, null);
    }

    /** The point shown at view pixel (x, y). */
    public GeoPoint pointAt(float x, float y) {
        double[] c = project(latitude, longitude);
        // The view offset from the middle is rotated by the bearing into a world pixel offset,
        // matching onDraw's rotate(-bearing). At bearing 90, a point 100 px right of the middle
        // maps to 100 px south of the centre.
        double dx = x - getWidth() / 2.0, dy = y - getHeight() / 2.0, r = Math.toRadians(bearing);
        return unproject(c[0] + dx * Math.cos(r) - dy * Math.sin(r), c[1] + dx * Math.sin(r) + dy * Math.cos(r));
    }

    private float[] toScreen(double lat, double lng) {
        double[] c = project(latitude, longitude), p = project(lat, lng);
        // The result is the unrotated screen position at the current zoom; the bearing is applied
        // by onDraw's canvas rotation.
        return new float[]{(float) (p[0] - c[0] + getWidth() / 2.0), (float) (p[1] - c[1] + getHeight() / 2.0)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A style name containing "dark" selects the dark background; a null or any other style
        // selects the light one.
        boolean dark = mapStyle != null && mapStyle.contains("dark");
        canvas.drawColor(dark ? Color.rgb(36, 40, 48) : Color.rgb(236, 234, 228));
        canvas.save();
        // The map is turned by −bearing around the view's middle, and both routes and markers are
        // drawn inside this rotation.
        canvas.rotate(-bearing, getWidth() / 2f, getHeight() / 2f);
        paint.setStyle(Paint.Style.STROKE);
        for (RouteOptions route : routes) {
            List<LatLng> line = GeoMath.decodePolyline(route.getPoints());
            // A route that decodes to fewer than two points draws nothing.
            if (line.size() < 2) continue;
            Path path = new Path();
            for (int i = 0; i < line.size(); i++) {
                float[] s = toScreen(line.get(i).latitude, line.get(i).longitude);
                if (i == 0) path.moveTo(s[0], s[1]); else path.lineTo(s[0], s[1]);
            }
            // The outline is drawn first and 4 px wider, and the route colour is then stroked over
            // it, leaving a 2 px border on each side.
            paint.setColor(route.getOutlineColor());
            paint.setStrokeWidth(route.getWidth() + 4);
            canvas.drawPath(path, paint);
            paint.setColor(route.getColor());
            paint.setStrokeWidth(route.getWidth());
            canvas.drawPath(path, paint);
        }
        for (MapMarker marker : markers) {
            Drawable icon = marker.getIcon();
            if (icon == null || marker.getPosition() == null) continue;
            float[] s = toScreen(marker.getPosition().getLatitude(), marker.getPosition().getLongitude());
            // Icons smaller than 24 px, or with no intrinsic size (−1), are drawn 24 px wide or
            // tall.
            int w = Math.max(icon.getIntrinsicWidth(), 24), h = Math.max(icon.getIntrinsicHeight(), 24);
            // The anchor fractions place that spot of the icon on the point. Anchor (0.5, 1) on a
            // 48×48 icon at (100, 200) gives left 76 and top 152, so the bottom centre sits on the
            // point.
            int left = Math.round(s[0] - w * marker.getAnchorX()), top = Math.round(s[1] - h * marker.getAnchorY());
            canvas.save();
            // Each marker turns by its own bearing about its point, on top of the map's rotation.
            canvas.rotate(marker.getBearing(), s[0], s[1]);
            icon.setBounds(left, top, left + w, top + h);
            icon.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }
}
