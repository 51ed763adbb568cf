/*
 * Returns a deferred check that asks ConnectivityManager for the active network each time it is
 * subscribed.
 */
package com.brariro.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brariro.android.App;

import rx.Observable;

/**
 * Asks the system whether a network is connected.
 */
public class NetworkWatcher
{
	private static final NetworkWatcher INSTANCE = new NetworkWatcher();

	public static NetworkWatcher getInstance()
	{
		return INSTANCE;
	}

	public Observable<Boolean> isNetworkAvailable()
	{
		return Observable.fromCallable(() ->
		{
			NetworkInfo network = ((ConnectivityManager)App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// No active network gives false, and so does a network that exists but is not
			// connected.
			return network != null && network.isConnected();
		});
	}
}
