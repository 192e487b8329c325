package com.cylalix.hncampuscard.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.edog.ELibrary;

/**
 * The constructor is private, so instances come only from getInstance; mInstance is the static
 * slot shared across those calls.
 */
public class VolleyController {

    static {
        ELibrary.getLibrary().i1("NDQ3");
    }

    private static VolleyController mInstance;

    private RequestQueue reqQueue;

    private Context mContext;

    private VolleyController(Context context) {
        mContext = context;
    }

    public static VolleyController getInstance(Context context) {
        return null;
    }

    public RequestQueue getRequestQueue() {
        return null;
    }
    
    public <T> void addToRequestQueue(Request<T> req, String tag) {
    }

    public <T> void addToRequestQueue(Request<T> req) {
    }

    public void cancelPendingRequests(Object tag) {
    }
}
