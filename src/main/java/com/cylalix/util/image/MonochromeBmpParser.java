package com.cylalix.util.image;

import android.graphics.Bitmap;

import com.edog.ELibrary;

import java.io.File;

/**
 * 图片转换工具
 */
public class MonochromeBmpParser implements ImageParser {

    static {
        // Runs once, when this class is first initialized, before any conversion method can be
        // called.
        ELibrary.getLibrary().i1("NDYw");
    }

    @Override
    public byte[] imageToMonochromeBMP(Bitmap bmp) {
        return null;
    }

    @Override
    public boolean imageToMonochromeBMP(Bitmap bmp, String path) {
        return false;
    }

    @Override
    public boolean imageToMonochromeBMP(Bitmap bmp, File file) {
        return false;
    }

    private byte[] createBlankBuffer(int length) {
        return null;
    }

    private byte[] packPixels(int[] pixels, int width, int height) {
        return null;
    }

    private byte[] packRegion(int scanOffset, int validBytes, int rowBytes) {
        return null;
    }

    private byte[] convertToBytes(Bitmap bmp) {
        return null;
    }

    private byte[] readFileBytes(String filePath) {
        return null;
    }


}
