package com.torneren.dingdong.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torneren.dingdong.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static final int WIDTH = 320, HEIGHT = 240;

    /** An NV21 preview frame: a white luminance plane with the code drawn at (x, y), then chroma. */
    private static byte[] frame(String text, int x, int y) throws Exception {
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(data, (byte) 0xff);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
            for (int row = 0; row < matrix.getHeight(); row++) {
                for (int col = 0; col < matrix.getWidth(); col++) {
                    if (matrix.get(col, row)) {
                        data[(y + row) * WIDTH + x + col] = 0;
                    }
                }
            }
        }
        return data;
    }

    @Test
    public void previewFrameGivesTheCodesText() throws Exception {
        assertEquals("CDD2016000123", CaptureActivity.decode(frame("CDD2016000123", 120, 50), WIDTH, HEIGHT));
    }

    @Test
    public void frameWithoutCodeOrTooShortGivesNull() throws Exception {
        assertNull(CaptureActivity.decode(frame(null, 0, 0), WIDTH, HEIGHT));
        assertNull(CaptureActivity.decode(new byte[WIDTH], WIDTH, HEIGHT));
    }
}
