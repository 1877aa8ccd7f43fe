/*
 * Describes a map marker that callers drive only through its own methods. They read its id, index,
 * width and coordinates, change its position, icon, anchor, visibility, z order and rotation, and
 * end it with remove or destroy. Icons come back as a list, so one marker can hold several
 * bitmaps.
 */
package map.delegate;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;

/**
 * Marker equality is offered as equalsMarker against another delegate, and coordinates can be read
 * through both getPosition and getLatLng.
 */
public interface MarkerDelegate {

    /**
     * 返回id
     */
    String getId();

    /**
     * 信息窗口是否显示
     */
    boolean isInfoWindowShown();

    /**
     * 删除
     */
    boolean remove();

    /**
     * 设置覆盖物经纬度
     */
    void setPosition(LatLng latlng);

    /**
     * 返回覆盖物经纬度
     */
    LatLng getPosition();

    /**
     * 返回覆盖物窗口标题
     */
    String getTitle();

    /**
     * 设置marker的icon
     */
    void setIcon(com.amap.api.maps2d.model.BitmapDescriptor bitmapDescriptor);

    /**
     * 返回覆盖物信息窗口内容
     */
    String getSnippet();

    /**
     * 返回覆盖物是否可拖动
     */
    boolean isDraggable();

    /**
     * 设置覆盖物是否可见
     */
    void setVisible(boolean visible);

    /**
     * 返回覆盖物是否可见
     */
    boolean isVisible();

    /**
     * 设置覆盖物锚点
     */
    void setAnchor(float anchorU, float anchorV);

    /**
     * 判断覆盖物是否相等
     */
    boolean equalsMarker(MarkerDelegate delegate);

    /**
     * 获取索引
     */
    int getIndex();

    /**
     * 得到图片
     *
     * @return
     */
    ArrayList<BitmapDescriptor> getIcons();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 获取宽度
     * @return
     */
    int getWidth();

    /**
     * 经纬度
     * @return
     */
    LatLng getLatLng();

    /**
     * 设置层叠顺序
     * @param zIndex
     */
    void setZIndex(float zIndex);

    /**
     * 设置旋转的角度
     * @param rotateAngle
     */
    void setRotateAngle(float rotateAngle);
}
