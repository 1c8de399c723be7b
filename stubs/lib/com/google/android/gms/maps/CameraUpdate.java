// Stands in for Google Play services (play-services-maps): a camera move for a GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MAX_ZOOM = 21.0f;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** The camera position after this move from the given one. */
    CameraPosition apply(CameraPosition from) {
        if (bounds == null) {
            return new CameraPosition(target, zoom != null ? zoom : from.zoom, from.tilt, from.bearing);
        }
        // Centre of the bounds, and the highest zoom at which they fit into the area less the
        // padding on a Web Mercator world 256 pixels wide at zoom 0.
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double latFraction = (mercatorY(ne.latitude) - mercatorY(sw.latitude)) / (2 * Math.PI);
        double lngFraction = (ne.longitude - sw.longitude) / 360.0d;
        double fit = Math.min(zoomToFit(height - 2 * padding, latFraction), zoomToFit(width - 2 * padding, lngFraction));
        return new CameraPosition(center, (float) Math.min(MAX_ZOOM, fit), from.tilt, from.bearing);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    private static double zoomToFit(int pixels, double worldFraction) {
        return Math.log(pixels / 256.0d / worldFraction) / Math.log(2);
    }
}
