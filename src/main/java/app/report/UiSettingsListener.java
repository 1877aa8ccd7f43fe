package app.report;

/**
 * Hears of the map UI flags that UiSettingsDelegateImp reports.
 */
public interface UiSettingsListener {
    void onCompassEnabledChanged(boolean enabled);

    void onTrafficEnabledChanged(boolean enabled);

    void onMyLocationEnabledChanged(boolean enabled);

    void onTiltEnabledChanged(boolean enabled);

    void onMapTypeChanged(int mapType);
}
