/*
 * Turns an Android Bitmap into the bytes of a 1-bit BMP image, either returned as an array or
 * written to a file. convertToBytes reads the ARGB pixels, packPixels thresholds them into
 * bottom-up bit rows, and then a 62-byte header and two-colour palette are written in front.
 */
package com.cylalix.util.image;

import android.graphics.Bitmap;

import com.edog.ELibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 图片转换工具
 */
public class MonochromeBmpParser implements ImageParser {

    static {
        ELibrary.getLibrary().i1("NDYw");
    }

    @Override
    public byte[] imageToMonochromeBMP(Bitmap bmp) {
        return convertToBytes(bmp);
    }

    @Override
    public boolean imageToMonochromeBMP(Bitmap bmp, String path) {
        return imageToMonochromeBMP(bmp, new File(path));
    }

    @Override
    public boolean imageToMonochromeBMP(Bitmap bmp, File file) {
        // try-with-resources closes the stream. An IOException yields false, while other
        // exceptions from convertToBytes propagate.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(convertToBytes(bmp));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private byte[] createBlankBuffer(int length) {
        return new byte[length];
    }

    /**
     * One bit a pixel, set for a dark opaque pixel; rows bottom-up, each padded to 4 bytes.
     */
    private byte[] packPixels(int[] pixels, int width, int height) {
        // Rows are padded to a multiple of 4 bytes: width 10 gives 4 bytes, and width 33 gives 8.
        int rowBytes = (width + 31) / 32 * 4;
        byte[] data = createBlankBuffer(rowBytes * height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                // Integer luminance with weights 0.299, 0.587 and 0.114. Pure red gives 255 * 299
                // / 1000 = 76, so it counts as dark.
                int gray = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                // Pixels with alpha below 128 keep bit 0 and so show in palette colour 0, white.
                if ((c >>> 24) >= 128 && gray < 128) {
                    // Row y = 0 goes last, giving bottom-up order. Bits run from the most
                    // significant down, so x = 10 sets 0x20 in byte 1.
                    data[(height - 1 - y) * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }

    private byte[] packRegion(int scanOffset, int validBytes, int rowBytes) {
        return null;
    }

    /**
     * File header (14 bytes), info header (40), palette white then black (8), pixels at 62.
     */
    private byte[] convertToBytes(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = packPixels(pixels, width, height);
        // BMP fields are little-endian, and the buffer is sized exactly for the header, palette
        // and pixel data.
        ByteBuffer buf = ByteBuffer.wrap(createBlankBuffer(62 + data.length)).order(ByteOrder.LITTLE_ENDIAN);
        buf.put((byte) 'B').put((byte) 'M').putInt(62 + data.length).putInt(0).putInt(62);
        // Positive height marks bottom-up rows, with 1 plane and 1 bit per pixel.
        buf.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 1);
        // No compression, pixel data size, zero resolution, 2 palette colours, all of them
        // important.
        buf.putInt(0).putInt(data.length).putInt(0).putInt(0).putInt(2).putInt(0);
        // Palette index 0 is written as FF FF FF 00, which is white, and index 1 as zeros, which
        // is black.
        buf.putInt(0xFFFFFF).putInt(0).put(data);
        return buf.array();
    }

    private byte[] readFileBytes(String filePath) {
        return null;
    }


}
