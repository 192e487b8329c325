/*
 * Declares static helpers that take an error object and a Context; as written, getMessage and
 * handleServerError return null and both problem checks return false. StringMapType subclasses
 * Gson's TypeToken to capture Map<String, String> as a type.
 */
package com.cylalix.hncampuscard.volley;

import android.content.Context;

import com.edog.ELibrary;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {

    static {
        ELibrary.getLibrary().i1("NDQ4");
    }

    public static String getMessage(Object error, Context context) {
        return null;
    }

    private static boolean isNetworkProblem(Object error) {
        return false;
    }

    private static boolean isServerProblem(Object error) {
        return false;
    }

    private static String handleServerError(Object err, Context context) {
        return null;
    }

    static final class StringMapType extends TypeToken<Map<String, String>>
    {

    }

}
