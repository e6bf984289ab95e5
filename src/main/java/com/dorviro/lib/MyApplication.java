package com.dorviro.lib;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest. The plug-ins reach the main looper through it.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
