/*
 * appInstance is set in onCreate, so getAppInstance returns null before the Application has
 * started. The queue is built on the first addToRequestQueue call and reused for every later
 * request.
 */
package com.evlatec.amazingpizza.Utitlities;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the one Volley queue that every screen sends its requests through.
 */
public class MyApplication extends Application {

    private static MyApplication appInstance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
    }

    public static synchronized MyApplication getAppInstance() {
        return appInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // Built with the application context, so the queue does not keep a finished activity
            // alive.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
