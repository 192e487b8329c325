/*
 * Keeps one process-wide controller bound to the application context and builds its Volley
 * RequestQueue lazily on first use. Before the queue is created, a java.net CookieManager is
 * installed as the default CookieHandler when none is set, so cookies from responses are sent
 * again on later requests. addToRequestQueue tags a request and then enqueues it.
 */
package com.cylalix.hncampuscard.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.edog.ELibrary;

import java.net.CookieHandler;
import java.net.CookieManager;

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

    /**
     * Synchronized so that concurrent first calls build only one instance, and only the
     * application context is kept.
     */
    public static synchronized VolleyController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyController(context.getApplicationContext());
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (reqQueue == null) {
            // 保存登录会话的cookie，之后的请求带上它
            if (CookieHandler.getDefault() == null) {
                CookieHandler.setDefault(new CookieManager());
            }
            reqQueue = Volley.newRequestQueue(mContext);
        }
        return reqQueue;
    }
    
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
    }

    public void cancelPendingRequests(Object tag) {
    }
}
