/*
 * Shared presenter base that holds the attached view and collects Rx subscriptions so onDestroy
 * can hand them to RxUtils together. handleError(Throwable) hides progress and dispatches by type.
 * Unauthenticated errors send the user to login, and an ApiException shows the server's client
 * message. HTTP 504s and all other failures run a connectivity check that first asks whether the
 * network is up and only then whether the API responds, and picks the message from that.
 */
package com.brariro.android.presenter.base.impl;

import com.brariro.android.api.exception.ApiException;
import com.brariro.android.api.exception.UnauthenticatedException;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.base.BasePresenter;
import com.brariro.android.utils.ApiWatcher;
import com.brariro.android.utils.NetworkWatcher;
import com.brariro.android.utils.RxUtils;
import com.brariro.android.view.base.BaseView;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public abstract class BasePresenterImpl<T extends BaseView> implements BasePresenter
{
	/**
	 * Set by attachView; the error handlers dereference it, so attachView must run before any
	 * error handling.
	 */
	protected T view;
	/**
	 * Protected, so subclasses can add their own subscriptions next to those made by the error
	 * path.
	 */
	protected CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	public void attachView(BaseView view)
	{
		// The cast is unchecked because of erasure, so callers must pass a view of type T; a
		// mismatch surfaces only where a T-specific member is used.
		this.view = (T)view;
	}

	private void handleHttpException(HttpException throwable)
	{
		// a gateway timeout is reported as a connectivity problem
		if(throwable.code() == 504)
		{
			// Logged at debug level, unlike other status codes, which are logged as errors.
			Timber.d(throwable);
			handleError();
		}
		else
		{
			// Any other status is logged as an error and then also runs the connectivity check.
			handleException(throwable);
		}
	}

	protected void handleApiException(ApiException throwable)
	{
		Timber.e(throwable, view.getClass().getName());
		view.showShortMessage(throwable.getMessageEntity().clientMessage);
	}

	public void handleError(Throwable throwable)
	{
		// Hidden first so progress is cleared whichever branch handles the error.
		view.hideProgress();
		// Checks run in this order, so for a throwable matching more than one type the first match
		// wins.
		if(throwable instanceof UnauthenticatedException)
		{
			handleUnauthenticatedException((UnauthenticatedException)throwable);
		}
		else if(throwable instanceof ApiException)
		{
			handleApiException((ApiException)throwable);
		}
		else if(throwable instanceof HttpException)
		{
			handleHttpException((HttpException)throwable);
		}
		else
		{
			handleException(throwable);
		}
	}

	protected void handleException(Throwable throwable)
	{
		Timber.e(throwable, view.getClass().getName());
		handleError();
	}

	private void handleError()
	{
		// Both checks run on the io scheduler and report on the main thread because they end in
		// view calls; their subscriptions join the shared set passed to RxUtils in onDestroy.
		subscriptions.add(NetworkWatcher.getInstance().isNetworkAvailable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(networkAvailable ->
		{
			if(networkAvailable.equals(true))
			{
				// The API is probed only once the network is known to be up, so a lost connection
				// is not reported as an API outage.
				subscriptions.add(ApiWatcher.getInstance().isApiAvailable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(apiAvailable ->
				{
					if(apiAvailable.equals(true))
					{
						view.showShortMessage(R.string.all_error_api);
					}
					else
					{
						view.showShortMessage(R.string.all_no_api_connection);
					}
				}));
			}
			else
			{
				// Offline case: besides the message, the view switches to its no-connection
				// screen.
				view.showShortMessage(R.string.all_no_internet_connection);
				view.showNoInternetConnectionFragment();
			}
		}));
	}

	protected void handleUnauthenticatedException(UnauthenticatedException throwable)
	{
		// Logged at debug level only; the user gets a message and is sent to the login screen.
		Timber.d(throwable);
		view.showShortMessage(R.string.all_unauthenticated);
		view.showLogin();
	}

	@Override
	public void onCreate() { }

	@Override
	public void onDestroy()
	{
		RxUtils.cancelSubscription(subscriptions);
	}

	@Override
	public void onResume() { }
}
