/*
 * Passes Custom Tabs service connection events on to a ServiceConnectionCallback: the client on
 * connect, and a plain signal on disconnect.
 */
package com.brariro.android.repository.customTabs.impl;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import com.brariro.android.repository.customTabs.ServiceConnectionCallback;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {
    // Held weakly, so the connection does not keep the callback alive.
    private WeakReference<ServiceConnectionCallback> mConnectionCallback;

    /**
     * Package-private, so only code in this package, such as ServiceConnectionCallbackImpl, can
     * create it.
     */
    ServiceConnection(ServiceConnectionCallback connectionCallback) {
        mConnectionCallback = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        // If the callback has been garbage collected, get returns null and the event is dropped;
        // disconnect behaves the same way.
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        if (connectionCallback != null) connectionCallback.onServiceConnected(client);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        if (connectionCallback != null) connectionCallback.onServiceDisconnected();
    }
}
