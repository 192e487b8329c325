/*
 * Reads files from an app's assets through an AssetManager, either as text or as a raw stream.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.res.AssetManager;

import com.edog.ELibrary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 输入输出流工具类
 */
public class IOUtils {

    static {
        ELibrary.getLibrary().i1("MzY1");
    }

    /**
     * @Method: getAssetsFileContent
     * @Description: 读取assets中的文件内容
     * @param am
     * @param fileName
     * @param code
     * @return
     */
    public static StringBuffer getAssetsFileContent(AssetManager am,
                                                    String fileName, String code) {
        InputStream in = null;
        StringBuffer sb = new StringBuffer();
        try {
            in = am.open(fileName);
            String line = "";
            // code names the charset; an unsupported name raises UnsupportedEncodingException,
            // which is an IOException, so an empty buffer comes back.
            BufferedReader bin = new BufferedReader(new InputStreamReader(in,
                    code));
            while ((line = bin.readLine()) != null) {
                // Every line, the last included, gets a trailing newline, so a file "a\nb" yields
                // "a\nb\n".
                sb.append(line + '\n');
            }
        } catch (IOException e) {

        } finally {
            try {
                // Closing the underlying stream releases the asset that the reader wraps.
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }

        // Empty when the file is missing or fails before the first line; partial when a later read
        // failed.
        return sb;
    }

    /**
     * @Method: getAssetsFileInputStream
     * @Description: 读取assets中文件的输入流
     * @param am
     * @param fileName
     * @return
     */
    public static InputStream getAssetsFileInputStream(AssetManager am,
                                                       String fileName) {
        InputStream in = null;
        try {
            in = am.open(fileName);
        } catch (IOException e) {

        }
        // null when the asset cannot be opened; the caller must close a returned stream.
        return in;
    }
}
