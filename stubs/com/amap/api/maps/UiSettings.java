/*
 * Plain stand-in for the AMap 3D map SDK (a renderer with native libraries, not served): it keeps
 * what the app gives it and draws no map.
 */
package com.amap.api.maps;

public class UiSettings {

    /** No zoom controls are drawn. */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
