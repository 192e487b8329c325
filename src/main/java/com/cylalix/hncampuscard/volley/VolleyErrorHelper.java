package com.cylalix.hncampuscard.volley;

import android.content.Context;

import com.edog.ELibrary;

/**
 * Builds a message string for an error object; every helper takes the error as a plain Object.
 */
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

}
