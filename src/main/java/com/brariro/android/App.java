/*
 * At start-up the application stores itself as the static instance that get() serves, initialises
 * Hawk storage and the Facebook SDK, plants one debug Timber tree, and builds the injection
 * component from this context.
 */
package com.brariro.android;

import android.app.Application;

import com.brariro.android.di.ActivityComponent;
import com.brariro.android.di.DaggerActivityComponent;
import com.facebook.FacebookSdk;
import com.orhanobut.hawk.Hawk;

import timber.log.Timber;

/**
 * Starts Hawk, Timber and the Facebook SDK and builds the injection component the activities use.
 */
public class App extends Application {

    private static App instance;
    private ActivityComponent component;

    /**
     * Null until onCreate has run.
     */
    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        FacebookSdk.sdkInitialize(this);
        // A tree is planted only when none exists, so log lines are not printed twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        component = DaggerActivityComponent.factory().create(this);
    }

    public ActivityComponent getComponent() {
        return component;
    }
}
