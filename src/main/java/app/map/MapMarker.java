package app.map;

import android.graphics.drawable.Drawable;

import app.map5.MultiMapView;
import co.garriren.core.kumap.geometry.GeoPoint;

/** A marker on a {@link MultiMapView}: an icon at a point, anchored, turned by a bearing. */
public class MapMarker {
    private final MultiMapView map;
    private GeoPoint position;
    private Drawable icon;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private float bearing;
    private int zIndex;
    private boolean clickable = true;
    private boolean draggable;
    /** When the marker stands on the map's own layer above everything (a flagged marker). */
    private final boolean flagged;

    public MapMarker(MultiMapView map, GeoPoint position, Drawable icon, boolean flagged) {
        this.map = map;
        this.position = position;
        this.icon = icon;
        this.flagged = flagged;
    }

    public GeoPoint getPosition() { return position; }

    public GeoPoint getLocation() { return position; }

    public MapMarker setLocation(GeoPoint point) {
        if (point != null) position = point;
        refresh();
        return this;
    }

    public Drawable getIcon() { return icon; }

    public MapMarker setIcon(Drawable icon) {
        this.icon = icon;
        refresh();
        return this;
    }

    public MapMarker setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        refresh();
        return this;
    }

    public float getAnchorX() { return anchorX; }

    public float getAnchorY() { return anchorY; }

    public MapMarker setBearing(float bearing) {
        this.bearing = bearing;
        refresh();
        return this;
    }

    public float getBearing() { return bearing; }

    public MapMarker setZIndex(int zIndex) {
        this.zIndex = zIndex;
        map.sortMarkers();
        return this;
    }

    public int getZIndex() { return flagged ? zIndex + 1000 : zIndex; }

    public MapMarker setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() { return clickable; }

    public MapMarker setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public boolean isDraggable() { return draggable; }

    /** Draws the marker again with its current values. */
    public void refresh() {
        map.invalidate();
    }

    public void removeMarker() {
        map.removeMarker(this);
    }

    /**
     * Moves the marker from [from] to the options' target (turning it to their bearing); with
     * [moveCamera] the camera follows at [zoom]. The move is shown at once.
     */
    public void animateTo(boolean moveCamera, GeoPoint from, MarkerOptions options, byte zoom, long startTime, boolean keepBearing) {
        if (options.getPosition() == null) return;
        position = options.getPosition();
        if (!keepBearing) bearing = options.getBearing();
        if (moveCamera) map.animateToLocationSimple(position, zoom);
        refresh();
    }
}
