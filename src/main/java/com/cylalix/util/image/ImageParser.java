package com.cylalix.util.image;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 图片解析: a Bitmap as a 1-bit BMP, in memory or written to a file.
 */
public interface ImageParser {
    byte[] imageToMonochromeBMP(Bitmap bmp);

    boolean imageToMonochromeBMP(Bitmap bmp, String path);

    boolean imageToMonochromeBMP(Bitmap bmp, File file);
}
