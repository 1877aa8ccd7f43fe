package map.delegate;

/**
 * Gesture and control switches. Most setters have a matching is-getter, but setLogoPosition and
 * setRotateGesturesEnabled do not, so their state cannot be read back here. The logo position is
 * an int code whose allowed values the map SDK defines.
 */
public interface UiSettingsDelegate {

    /**
     * 设置logo位置
     * @param position
     */
    public void setLogoPosition(int position);

    /**
     * 是否支持缩放手势
     * @param enabled
     */
    public void setZoomGesturesEnabled(boolean enabled);

    /**
     * 返回是否支持缩放手势
     */
    public boolean isZoomGesturesEnabled();

    /**
     * 设置指南针
     *
     * @param enabled
     */
    public void setCompassEnabled(boolean enabled);

    /**
     * 返回地图是否有指南针
     *
     * @return
     */
    public boolean isCompassEnabled();

    /**
     * 设置是否支持滚动手势
     *
     * @param enabled
     */
    public void setScrollGesturesEnabled(boolean enabled);

    /**
     * 返回是否支持滚动手势
     *
     * @return
     */
    public boolean isScrollGesturesEnabled();

    /**
     * 返回是否支持改变地图视角
     *
     * @return
     */
    public boolean isTiltGesturesEnabled();

    /**
     * 设置是否支持改变地图视角手势
     *
     * @param enabled
     */
    public void setTiltGesturesEnabled(boolean enabled);

    /** 开启或关闭旋转手势
     *
     * @param enabled
     *            true则开启旋转手势，false则将其关闭
     */
    public void setRotateGesturesEnabled(boolean enabled);

    /**
     * 设置比例尺
     * @param enabled
     */
    public void setScaleControlsEnabled(boolean enabled);

    /**
     * 返回比例尺
     * @return
     */
    public boolean isScaleControlsEnabled();
}
