/*
 * Lifecycle contract that a map fragment forwards its callbacks to, from attach and inflate
 * through create, view creation, resume, pause, low memory, state saving and destroy, with getMap
 * exposing the map operations.
 */
package map.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMapOptions;

/**
 * 代理
 *
 */
public interface MapFragmentDelegate {

    public MapDelegate getMap();

    public void onInflate(Activity activity, AMapOptions options,
                          Bundle saveInstanceState);

    public void onCreate();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void onResume();

    public void onPause();

    public void onDestroy();

    public void onLowMemory();

    public void onAttach(Context context);

    void onSaveInstanceState(Bundle outState);
}
