/*
 * Returns a deferred check that, on each subscription, sends a blocking GET to the configured API
 * URL with a fresh OkHttpClient. Any response, whatever its status, counts as available and is
 * closed at once; an IOException counts as unavailable.
 */
package com.brariro.android.utils;

import com.brariro.android.App;
import com.brariro.android.liftgym.R;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.Observable;

/**
 * Tells whether the club API answers at all, whatever the answer.
 */
public class ApiWatcher
{
	private static final ApiWatcher INSTANCE = new ApiWatcher();

	public static ApiWatcher getInstance()
	{
		return INSTANCE;
	}

	public Observable<Boolean> isApiAvailable()
	{
		// The request runs on the subscribing thread, so callers must subscribe off the main
		// thread, where Android forbids network access.
		return Observable.fromCallable(() ->
		{
			try
			{
				new OkHttpClient().newCall(new Request.Builder().url(App.get().getString(R.string.api_url)).build()).execute().close();
				return true;
			}
			catch(IOException e)
			{
				return false;
			}
		});
	}
}
