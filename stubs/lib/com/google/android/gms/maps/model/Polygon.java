// Stands in for Google Play services (play-services-maps): a polygon on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final String id;
    private final Collection<Polygon> map;
    private final List<LatLng> points;
    private final List<List<LatLng>> holes;
    private final int fillColor;
    private final float strokeWidth;
    private boolean visible = true;

    /** Made by GoogleMap.addPolygon, which passes the map's polygons. */
    public Polygon(String id, PolygonOptions options, Collection<Polygon> map) {
        this.id = id;
        this.map = map;
        this.points = options.points;
        this.holes = options.holes;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
    }

    public void remove() {
        map.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
