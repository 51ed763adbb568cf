/*
 * Unsubscribes a subscription, doing nothing when it is null or already unsubscribed.
 */
package com.brariro.android.utils;

import rx.Subscription;

public class RxUtils
{
	public static void cancelSubscription(Subscription subscription)
	{
		if(subscription != null && !subscription.isUnsubscribed())
		{
			subscription.unsubscribe();
		}
	}
}
