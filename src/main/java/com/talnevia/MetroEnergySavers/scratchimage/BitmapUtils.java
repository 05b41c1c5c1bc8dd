/*
 * Static helpers that measure bitmaps byte by byte. Each method copies a bitmap's pixels into a
 * heap buffer of height × rowBytes bytes and counts the bytes that qualify, giving a fraction from
 * 0 to 1.
 */
package com.talnevia.MetroEnergySavers.scratchimage;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BitmapUtils {

    /**
     * Returns 0 if either bitmap is null or their sizes differ. Otherwise it returns the share of
     * byte positions that are equal, not the share of pixels; for example, 3 equal bytes out of 4
     * gives 0.75.
     */
    public static float compareEquivalance(Bitmap src, Bitmap dst) {
        float result = 0;
        if (src == null || dst == null) {
            return result;
        }
        if (src.getWidth() != dst.getWidth() || src.getHeight() != dst.getHeight()) {
            return result;
        }
        ByteBuffer srcBuffer = ByteBuffer.allocate(src.getHeight() * src.getRowBytes());
        src.copyPixelsToBuffer(srcBuffer);
        ByteBuffer dstBuffer = ByteBuffer.allocate(dst.getHeight() * dst.getRowBytes());
        dst.copyPixelsToBuffer(dstBuffer);
        byte[] srcBytes = srcBuffer.array();
        byte[] dstBytes = dstBuffer.array();
        int matchCount = 0;
        int srcCount = srcBytes.length;
        for (int i = 0; i < srcCount; i++) {
            if (srcBytes[i] == dstBytes[i]) {
                matchCount++;
            }
        }

        result = (float) matchCount / srcCount;
        return result;
    }
    /**
     * Counts zero bytes, not whole pixels, and returns a fraction rather than a percent: 100 zero
     * bytes in a 400-byte buffer gives 0.25. A null bitmap returns 0.
     */
    public static float getTransparentPixelPercent(Bitmap bitmap) {
        float result = 0;
        if (bitmap == null) {
            return result;
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] bytes = buffer.array();
        int tranCount = 0;
        int srcCount = bytes.length;
        for (int i = 0; i < srcCount; i++) {
            if (bytes[i] == 0) {
                tranCount++;
            }
        }

        result = (float) tranCount / srcCount;
        return result;
    }
}
