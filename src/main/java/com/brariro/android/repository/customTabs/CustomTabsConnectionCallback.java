/*
 * Lets a listener learn when the Custom Tabs service connects or disconnects.
 */
package com.brariro.android.repository.customTabs;

public interface CustomTabsConnectionCallback {
	void onCustomTabsConnected();

	void onCustomTabsDisconnected();
}
