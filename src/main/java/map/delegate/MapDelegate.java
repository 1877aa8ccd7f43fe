package map.delegate;

import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

/**
 * Map operations behind one interface. Options, camera types, listeners and the added markers and
 * circles are the AMap 2D SDK's.
 */
public interface MapDelegate {

    /**
     * Lifecycle hooks named after the Android ones, so the host can pass its own resume and pause
     * through.
     */
    void onResume();

    void onPause();

    /**
     * Named destroy, not onDestroy, unlike the lifecycle methods of MapFragmentDelegate.
     */
    void destroy();

    /**
     * 获取可视区域截屏
     *
     * @param callback
     */
    public void getMapScreenShot(AMap.OnMapScreenShotListener callback);

    /**
     * 重置地图图层
     */
    public void resetRenderer();

    /**
     * 是否启用定位
     */
    boolean isMyLocationEnabled();

    /**
     * 获取地图最大的缩放级别
     */
    float getMaxZoomLevel();

    /**
     * 获取地图最小的缩放级别
     */
    float getMinZoomLevel();

    /**
     * 清除覆盖物
     */
    void clear();

    /**
     * 设置适配器
     *
     * @param adapter
     */
    void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter);

    /**
     * Takes the same InfoWindowAdapter type as setInfoWindowAdapter, so one object can serve as
     * both adapter and listener.
     */
    void setInfoWindowListener(AMap.InfoWindowAdapter infoWindowListener);

    /**
     * 点击事件
     * @param listener
     */
    void setOnMapClickListener(AMap.OnMapClickListener listener);

    /**
     * 长按事件
     * @param listener
     */
    void setOnMapLongClickListener(AMap.OnMapLongClickListener listener);

    /**
     * 触碰事件
     * @param listener
     */
    void setOnMapTouchListener(AMap.OnMapTouchListener listener);

    /**
     * 点击标注事件
     * @param listener
     */
    void setOnMarkerClickListener(AMap.OnMarkerClickListener listener);

    /**
     * 定位改变事件
     * @param listener
     */
    void setOnMyLocationChangeListener(AMap.OnMyLocationChangeListener listener);

    /**
     * 地图完成事件
     * @param listener
     */
    void setOnMaploadedListener(AMap.OnMapLoadedListener listener);

    /**
     * 设置点击窗口事件
     * @param listener
     */
    void setOnInfoWindowClickListener(AMap.OnInfoWindowClickListener listener);

    /**
     * 设置拖动事件
     * @param listener
     */
    void setOnMarkerDragListener(AMap.OnMarkerDragListener listener);

    /**
     * 设置地图类型
     * @param mapType
     */
    void setMapType(int mapType);

    /**
     * 是否显示交通
     * @param enabled
     */
    void setTrafficEnabled(boolean enabled);

    /**
     * 设置定位
     * @param location
     */
    void setMyLocation(Location location);

    /**
     * 设置logo位置
     * @param position
     */
    void setLogoPosition(int position);

    /**
     * 设置缩放控制
     * @param enabled
     */
    void setZoomControlsEnabled(boolean enabled);

    /** 开启或关闭旋转手势
     *
     * @param enabled
     *            true则开启旋转手势，false则将其关闭
     */
    public void setRotateGesturesEnabled(boolean enabled);

    /**
     * 设置指南针
     * @param enabled
     */
    public void setCompassEnabled(boolean enabled);

    /**
     * 启用定位
     * @param enabled
     */
    public void setMyLocationEnabled(boolean enabled);

    /**
     * 设置比例尺
     * @param enabled
     */
    public void setScaleControlsEnabled(boolean enabled);

    /**
     * 获取缩放比
     * @return
     */
    public float getZoomLevel();

    /**
     * 获取定位
     * @return
     */
    Location getMyLocation();

    /**
     * 加载样式文件
     * @param sytleFile
     * @return
     */
    public boolean loadStyleFile(String sytleFile);

    /**
     * 添加覆盖物
     * @param options
     * @return
     */
    public Marker addMarker(MarkerOptions options);

    /**
     * 移除缓存
     * @param callback
     */
    public void removecache(AMap.OnCacheRemoveListener callback);

    /**
     * 添加圆形
     * @param options
     * @return
     */
    public Circle addCircle(CircleOptions options);

    /**
     * The Android View that shows the map, for placing in a layout.
     */
    View getView();

    /**
     * The implementation chooses which thread this Handler posts to.
     */
    public Handler getHandler();

    /**
     * 获取相机位置
     * @return
     */
    CameraPosition getCameraPosition();

    /**
     * Returns the SDK's UiSettings, not UiSettingsDelegate, so callers do not depend on the delegate
     * type.
     */
    UiSettings getUiSettings();

    /**
     * 变化监听
     * @param listener
     */
    public void setOnCameraChangeListener(
            AMap.OnCameraChangeListener listener);

}
