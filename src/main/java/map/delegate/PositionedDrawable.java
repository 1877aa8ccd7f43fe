/*
 * Something anchored at a LatLng that paints itself onto a Canvas.
 */
package map.delegate;

import android.graphics.Canvas;

import com.amap.api.maps2d.model.LatLng;

public interface PositionedDrawable {

    LatLng getPosition();

    void draw(Canvas canvas);
}
