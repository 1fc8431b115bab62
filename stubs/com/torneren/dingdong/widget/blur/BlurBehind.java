// Working replacement for the BlurBehind library, which no registry serves: only the members
// that the app calls, written from its callers.
package com.torneren.dingdong.widget.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Makes a blurred picture of what a view shows, to lay behind a panel that opens over it.
 */
public class BlurBehind {

    private static final String KEY = "blur_behind";
    private static BlurBehind instance;

    private Bitmap blurred;

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    /**
     * Draws the view below its first top pixels, shrunk by scale, blurs it with the given radius
     * and keeps the result for {@link #setBackground}.
     */
    public void execute(Activity activity, View view, int top, int scale, int radius, OnBlurCompleteListener listener) {
        int width = Math.max(1, view.getWidth() / scale);
        int height = Math.max(1, (view.getHeight() - top) / scale);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(0, -top);
        view.draw(canvas);
        blurred = blur(bitmap, Math.max(1, radius / scale));
        if (listener != null) {
            listener.onBlurComplete(KEY);
        }
    }

    /**
     * Lays the last blurred picture behind the view; nothing happens before a blur or without a
     * view.
     */
    public void setBackground(Activity activity, View view) {
        if (blurred != null && view != null) {
            view.setBackground(new BitmapDrawable(activity.getResources(), blurred));
        }
    }

    /**
     * A box blur, run twice each way, which comes close to a Gaussian one.
     */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours along one direction. The lines run along step and
     * follow one another at lineStep; length is the number of pixels in a line.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
