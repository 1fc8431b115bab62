/*
 * Plain stand-in for the AMap 3D map SDK (a renderer with native libraries, not served): it keeps
 * what the app gives it and draws no map.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
