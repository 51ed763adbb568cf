package com.brariro.android.presenter.impl;

import com.brariro.android.entity.base.Reservable;
import com.brariro.android.interactor.ReservablesInteractor;
import com.brariro.android.presenter.DaySchedulePresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.view.DayScheduleView;

import java.util.Date;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Loads the terms of one day into the view; a new load drops the one still running.
 */
public class DaySchedulePresenterImpl extends BasePresenterImpl<DayScheduleView> implements DaySchedulePresenter
{
	private final ReservablesInteractor reservablesInteractor;
	private Subscription loading = Subscriptions.empty();

	@Inject
	public DaySchedulePresenterImpl(ReservablesInteractor reservablesInteractor)
	{
		this.reservablesInteractor = reservablesInteractor;
	}

	@Override
	public void loadDayTimeLine(Reservable reservable, Date date)
	{
		view.showProgress();
		subscriptions.remove(loading);
		loading = reservablesInteractor.getDayTimeLine(reservable, date).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(terms ->
		{
			view.hideProgress();
			view.setTerms(terms);
		}, this::handleError);
		subscriptions.add(loading);
	}
}
