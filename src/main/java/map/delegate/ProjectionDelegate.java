/*
 * Converts a geographic LatLng into a screen Point for drawing.
 */
package map.delegate;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;

public interface ProjectionDelegate {

    Point toScreenLocation(LatLng latlng);
}
