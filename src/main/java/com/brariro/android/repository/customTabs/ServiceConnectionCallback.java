/*
 * Receives the bound CustomTabsClient on connection, and a signal when the service disconnects.
 */
package com.brariro.android.repository.customTabs;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
