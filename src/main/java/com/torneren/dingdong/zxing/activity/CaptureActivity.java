/*
 * Opens the camera in onResume once the CAMERA permission is held, asking for the permission first
 * on API 23 and later, and releases the camera in onPause. The preview surface can arrive before
 * or after the camera, so startCamera and surfaceCreated both call showPreview, which attaches the
 * display only when both exist. Every preview frame goes to decode, and the first frame that
 * yields text stops the callback and finishes the activity with that result.
 */
package com.torneren.dingdong.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torneren.dingdong.R;

import java.io.IOException;

/**
 * 扫描二维码: decodes the camera's preview frames until one holds a QR code, then returns its text
 * in the "result" extra with RESULT_OK.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();
    private static final int PERMISSION_REQUEST = 1;

    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        findViewById(R.id.ib_back_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult; the camera is not started here.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST);
        } else {
            startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result such as when the request is interrupted, closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            finish();
        }
    }

    private void startCamera() {
        // Both onResume and a granted permission can reach this method; the guard keeps the camera
        // from being opened twice.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera unavailable", e);
        }
        // open() returns null when there is no back-facing camera, so a failure and a missing
        // camera end the same way.
        if (camera == null) {
            return;
        }
        // Rotates only the on-screen preview for portrait display; the bytes passed to
        // onPreviewFrame are not rotated.
        camera.setDisplayOrientation(90);
        showPreview();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void showPreview() {
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                Log.e(TAG, "preview display", e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so that no frame reaches onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            // The callback is cleared at once, so no later frame is decoded again while the
            // activity finishes.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        }
    }

    /**
     * The text of the QR code in a preview frame (NV21: its first width x height bytes are the
     * luminance), or null when the frame holds none.
     */
    public static String decode(byte[] data, int width, int height) {
        // Rejects frames too short to hold the luminance plane. For example, 640 x 480 needs at
        // least 307200 bytes.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        try {
            // HybridBinarizer sets its black/white threshold per local block. NotFound, Checksum
            // and Format exceptions all extend ReaderException, and each is taken to mean the
            // frame has no code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        showPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The holder is dropped so that a later showPreview does not attach a destroyed surface.
        holder = null;
    }
}
