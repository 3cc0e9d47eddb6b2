/*
 * Keeps a static reference to the running Application so code without a Context can still reach
 * resources and preferences.
 */
package com.dormelin.stepforward.app;

import android.app.Application;

/** The application; get() returns the running instance. */
public class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static AppContext get() {
        return instance;
    }
}
