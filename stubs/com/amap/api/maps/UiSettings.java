/*
 * Plain stand-in for the AMap 3D map SDK (a renderer with native libraries, not served): it keeps
 * what the app gives it and draws no map.
 */
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
