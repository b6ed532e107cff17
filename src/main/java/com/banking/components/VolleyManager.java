package com.banking.components;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.banking.utils.AppUtils;

import java.io.File;

/**
 * The app's one Volley request queue, with a disk cache in the app's cache folder. Images such as
 * the brand image are kept there under their URL (requestQueue.getCache().get(url)).
 */
public final class VolleyManager {
    private static VolleyManager instance;

    public final RequestQueue requestQueue;

    private VolleyManager(Context context) {
        // What Volley.newRequestQueue(context) builds, without that method's branch for old
        // Android versions, which needs Apache HttpClient (not on the class path).
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager(AppUtils.getAppContext());
        }
        return instance;
    }

    /** Stops the queue; the next getInstance makes a new one (for a new application, e.g. in tests). */
    public static synchronized void reset() {
        if (instance != null) {
            instance.requestQueue.stop();
            instance = null;
        }
    }
}
