/*
 * Holds map UI toggles and the map type, and tells a listener when some of them change. The
 * compass, my-location, traffic and tilt setters store the new value and then post a message code
 * to the handler, which later calls the matching listener callback. Zoom and scroll changes are
 * stored only. A map type change goes straight to the listener.
 */
package app.report;

import android.os.Handler;
import android.os.Message;

public final class UiSettingsDelegateImp implements UiSettingsDelegate {
    /**
     * Has no setter here, so isIndoorEnabled returns false unless this public field is written
     * directly.
     */
    public boolean indoorEnabled;
    public boolean zoomEnabled = true;
    public boolean tiltEnabled = false;
    public boolean scrollEnabled = true;
    public boolean compassEnabled = true;
    public boolean myLocationEnabled = true;
    public boolean trafficEnabled = false;
    public int mapType = 0;
    public int lastMapType = 0;
    // Forwards changed settings to the listener; message codes match the setters below.
    public final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // If the listener is null, the message is dropped and no callback runs.
            if (msg != null && UiSettingsDelegateImp.this.listener != null) {
                try {
                    switch (msg.what) {
                        case 0:
                            // The field is read when the message is handled, not when it was sent.
                            // For example, setCompassEnabled(true) then setCompassEnabled(false)
                            // before the queue runs gives two callbacks, both with false.
                            UiSettingsDelegateImp.this.listener.onCompassEnabledChanged(UiSettingsDelegateImp.this.compassEnabled);
                            return;
                        case 1:
                            UiSettingsDelegateImp.this.listener.onTrafficEnabledChanged(UiSettingsDelegateImp.this.trafficEnabled);
                            return;
                        case 2:
                            UiSettingsDelegateImp.this.listener.onMyLocationEnabledChanged(UiSettingsDelegateImp.this.myLocationEnabled);
                            return;
                        case 3:
                            UiSettingsDelegateImp.this.listener.onTiltEnabledChanged(UiSettingsDelegateImp.this.tiltEnabled);
                            return;
                        default:
                            return;
                    }
                } catch (Throwable th) {
                    // Anything a callback throws is logged here and does not reach the Looper.
                    app.log.Log.INSTANCE.errorWithThrowable("UiSettingsDelegateImp", "handle_handleMessage", th);
                }
            }
        }
    };
    public UiSettingsListener listener;

    /**
     * The handler is built with the no-arg Handler constructor during construction, so it is bound
     * to the constructing thread's Looper, and callbacks run on that thread.
     */
    public UiSettingsDelegateImp(UiSettingsListener uiSettingsListener) {
        this.listener = uiSettingsListener;
    }

    @Override
    public final void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        // sendToTarget only queues the message, so this setter returns before the listener is
        // notified.
        this.handler.obtainMessage(0).sendToTarget();
    }

    @Override
    public final void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        this.handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public final void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
        this.handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public final boolean isTrafficEnabled() {
        return this.trafficEnabled;
    }

    @Override
    public final void setTiltEnabled(boolean enabled) {
        this.tiltEnabled = enabled;
        this.handler.obtainMessage(3).sendToTarget();
    }

    @Override
    public final boolean isTiltEnabled() {
        return this.tiltEnabled;
    }

    @Override
    public final boolean isIndoorEnabled() {
        return this.indoorEnabled;
    }

    @Override
    public final boolean isZoomEnabled() {
        return this.zoomEnabled;
    }

    @Override
    public final void setZoomEnabled(boolean enabled) {
        // No message is posted, so the listener never hears of zoom or scroll changes.
        this.zoomEnabled = enabled;
    }

    @Override
    public final void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public final boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    @Override
    public final void setMapType(int mapType) {
        this.mapType = mapType;
        // Unlike the queued callbacks, this runs at once on the caller's thread.
        this.listener.onMapTypeChanged(mapType);
    }
}
