package map.delegate;

import com.amap.api.maps2d.model.LatLng;

/**
 * Adds geometry and styling to the shared overlay contract. Id, visibility, z-index, alpha and
 * destroy come from OverlayDelegate, and colors are Android int colors.
 */
public interface CircleDelegate extends OverlayDelegate {

    /**
     * 设置半径
     *
     * @param radius 半径
     */
    void setRadius(double radius);

    /**
     * 设置中心点
     *
     * @param center
     */
    void setCenter(LatLng center);

    /**
     * 设置边框宽度
     *
     * @param width
     */
    void setStrokeWidth(float width);

    /**
     * 返回边框宽度
     *
     * @return
     */
    float getStrokeWidth();

    /**
     * 设置边框颜色
     *
     * @param color
     */
    void setStrokeColor(int color);

    /**
     * 返回边框颜色
     *
     * @return
     */
    int getStrokeColor();

    /**
     * 设置填充颜色
     *
     * @param color
     */
    void setFillColor(int color);

    /**
     * 返回填充颜色
     *
     * @return
     */
    int getFillColor();
}
