/*
 * Declares map UI accessors: compass, my-location and map type are set-only, indoor is read-only,
 * and traffic, tilt, zoom and scroll have both.
 */
package app.report;

/**
 * The map UI flags that UiSettingsDelegateImp holds.
 */
public interface UiSettingsDelegate {
    void setCompassEnabled(boolean enabled);

    void setMyLocationEnabled(boolean enabled);

    void setTrafficEnabled(boolean enabled);

    boolean isTrafficEnabled();

    void setTiltEnabled(boolean enabled);

    boolean isTiltEnabled();

    boolean isIndoorEnabled();

    boolean isZoomEnabled();

    void setZoomEnabled(boolean enabled);

    void setScrollEnabled(boolean enabled);

    boolean isScrollEnabled();

    /**
     * Plain int; this interface defines no map type values.
     */
    void setMapType(int mapType);
}
