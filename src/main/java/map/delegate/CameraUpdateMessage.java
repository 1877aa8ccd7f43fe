/*
 * Abstract camera-update record whose type selects the kind of move, while the public fields carry
 * the zoom, offsets, position, bounds, padding, size, center and tilt for that move.
 */
package map.delegate;

import android.graphics.Point;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLngBounds;

public abstract class CameraUpdateMessage {
    public enum CameraUpdateType {
        none, zoomIn, changeCenter, changeGeoCenterZoom, zoomOut, zoomTo, zoomBy, scrollBy, newCameraPosition, newLatLngBounds, newLatLngBoundsWithSize, changeGeoCenterZoomTiltBearing
    };

    /**
     * Defaults to none, so an unconfigured message requests no camera change.
     */
    public CameraUpdateType type   = CameraUpdateType.none;
    public float            zoomAmount;

    public float            offsetX;

    public float            offsetY;

    public CameraPosition   cameraPosition;

    public LatLngBounds     bounds;

    public int              paddingLeft;

    public int              paddingRight;

    public int              paddingTop;

    public int              paddingBottom;

    public int              width;

    public int              height;
    public Point            center = null;

    public float            tiltAngle;

    /**
     * Moves are not animated unless a caller sets this to true.
     */
    public boolean          animated     = false;



}
