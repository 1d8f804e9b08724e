/*
 * Turns text into a black-and-white Bitmap through ZXing's MultiFormatWriter, with the CODE_128
 * bar code as the public entry and encode shared by other helpers. Errors come back as null rather
 * than being thrown.
 */
package com.quanoren.app.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws codes with ZXing: black modules on white.
 */
public class BarCodeUtil {

    /**
     * A CODE_128 bar code; null when the content cannot be encoded.
     */
    public static Bitmap getBarcodeBitmap(String content, int width, int height) {
        return encode(content, BarcodeFormat.CODE_128, width, height);
    }

    /**
     * Package-private so other helpers in this package can draw other formats, such as QR codes,
     * through the same pixel loop.
     */
    static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height);
            // The size is read from the matrix, not taken from the arguments, because the writer
            // may return a matrix larger than the size asked for.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index: for a matrix 300 wide, module (5, 2) lands at pixel 2*300+5
                    // = 605.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // Unencodable content, a null or empty string, or bad dimensions all end here and give
            // null.
            return null;
        }
    }
}
