/*
 * Lazily creates one MonochromeBmpParser and returns that same instance to every later caller.
 */
package com.cylalix.util.image;

import com.edog.ELibrary;

/**
 * 取图片解析工具
 */
public class ImageUtilFactory {
    
    private static ImageParser imageParser;

    static {
        // Runs once, when the class is first loaded.
        ELibrary.getLibrary().i1("NDU5");
    }
    
    /**
    * 取图片解析
    */
    public static ImageParser getImageParser(){
        if (imageParser == null) {
            imageParser = new MonochromeBmpParser();
        }
        return imageParser;
    }
}
