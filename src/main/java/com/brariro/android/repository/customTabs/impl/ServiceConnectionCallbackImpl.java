/*
 * Manages one binding to the Custom Tabs service. bindCustomTabsService creates a
 * ServiceConnection that calls back into this object, onServiceConnected stores and warms up the
 * client, and getSession then opens a session from it on demand. A session exists only after the
 * connection callback has run. Both a disconnect and unbindCustomTabsService clear the client and
 * the session. An optional CustomTabsConnectionCallback is told of each connect and disconnect.
 */
package com.brariro.android.repository.customTabs.impl;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.brariro.android.repository.customTabs.CustomTabsConnectionCallback;
import com.brariro.android.repository.customTabs.ServiceConnectionCallback;

public class ServiceConnectionCallbackImpl implements ServiceConnectionCallback {
    private CustomTabsClient client;
    private CustomTabsSession customTabsSession;
    private CustomTabsServiceConnection connection;
    private CustomTabsConnectionCallback customTabsConnectionCallback;

    public ServiceConnectionCallbackImpl() {
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        customTabsIntent.launchUrl(activity, uri);
    }

    public void bindCustomTabsService(Activity activity) {
        // Returns early only once a client is connected; the package name is fixed to Chrome.
        if (client != null) return;

        String packageName = "com.android.chrome";

        connection = new ServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
    }

    /**
     * Returns null until connected. Once connected, the first call creates a session with no
     * callback, and later calls reuse it until a disconnect or unbind.
     */
    public CustomTabsSession getSession() {
        if (client == null) {
            customTabsSession = null;
        } else if (customTabsSession == null) {
            customTabsSession = client.newSession(null);
        }
        return customTabsSession;
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        this.client = client;
        // Warms up the browser process with no flags, so the first tab can open faster.
        this.client.warmup(0);

        if (customTabsConnectionCallback != null) customTabsConnectionCallback.onCustomTabsConnected();
    }

    @Override
    public void onServiceDisconnected() {
        client = null;
        customTabsSession = null;

        if (customTabsConnectionCallback != null) customTabsConnectionCallback.onCustomTabsDisconnected();
    }

    public void setCustomTabsConnectionCallback(CustomTabsConnectionCallback customTabsConnectionCallback) {
        this.customTabsConnectionCallback = customTabsConnectionCallback;
    }

    public void unbindCustomTabsService(Activity activity) {
        if (connection == null) return;
        // Clearing connection lets the next bind create a fresh ServiceConnection.
        activity.unbindService(connection);
        client = null;
        customTabsSession = null;
        connection = null;
    }
}
