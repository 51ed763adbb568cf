/*
 * Loads the day timeline of one reservable on a background thread and gives the terms to the view.
 * Only one load runs at a time. The caller's Calendar is the shared day cursor: the caller moves
 * it first, then asks for a load, and a failed load sets it back to the last day that loaded.
 */
package com.brariro.android.presenter.impl;

import com.brariro.android.entity.base.Reservable;
import com.brariro.android.interactor.ReservablesInteractor;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.view.DayScheduleView;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.SerialSubscription;

/**
 * Day timeline of a reservable; a new load drops the one still running, and a failed one moves the
 * day back to the one shown.
 */
public class DaySchedulePresenterImpl extends BasePresenterImpl<DayScheduleView>
{
	private final ReservablesInteractor reservablesInteractor;
	/**
	 * Setting a new subscription here unsubscribes the previous one, so a slow answer for an older
	 * day cannot overwrite a newer one.
	 */
	private final SerialSubscription loading = new SerialSubscription();
	/**
	 * The last day whose terms reached the view; null until the first load succeeds.
	 */
	private Date shownDay;

	@Inject
	public DaySchedulePresenterImpl(ReservablesInteractor reservablesInteractor)
	{
		this.reservablesInteractor = reservablesInteractor;
		// Registered with the other subscriptions so that a running load is released with them.
		subscriptions.add(loading);
	}

	public void loadDayTimeLine(Reservable reservable, Calendar day)
	{
		Date date = day.getTime();
		view.showProgress();
		loading.set(reservablesInteractor.getDayTimeLine(reservable, date).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(terms ->
		{
			shownDay = date;
			view.hideProgress();
			view.setTerms(terms);
		}, throwable ->
		{
			// Example: Monday is shown, the cursor moves to Tuesday, and the load fails, so the
			// cursor goes back to Monday. When no day has loaded yet, the cursor keeps the
			// requested date.
			day.setTime(shownDay != null ? shownDay : date);
			handleError(throwable);
		}));
	}
}
