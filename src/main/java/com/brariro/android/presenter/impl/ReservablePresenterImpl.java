package com.brariro.android.presenter.impl;

import com.brariro.android.entity.base.Reservable;
import com.brariro.android.interactor.ReservablesInteractor;
import com.brariro.android.presenter.ReservablePresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.view.ReservablesView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the reservables, headed by a whole-schedule entry when there is more than one, and opens
 * the week schedule for those that have one, else the day schedule.
 */
public class ReservablePresenterImpl extends BasePresenterImpl<ReservablesView> implements ReservablePresenter
{
	private final ReservablesInteractor reservablesInteractor;

	@Inject
	public ReservablePresenterImpl(ReservablesInteractor reservablesInteractor)
	{
		this.reservablesInteractor = reservablesInteractor;
	}

	@Override
	public void loadReservables(String wholeScheduleTitle)
	{
		view.showProgress();
		subscriptions.add(reservablesInteractor.getReservables().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(tabs ->
		{
			List<Reservable> reservables = new ArrayList<>(tabs);
			// A single reservable is its own whole schedule.
			if(reservables.size() > 1)
			{
				Reservable wholeSchedule = new Reservable();
				wholeSchedule.name = wholeScheduleTitle;
				reservables.add(0, wholeSchedule);
			}
			view.hideProgress();
			view.setReservables(reservables);
		}, this::handleError));
	}

	@Override
	public void loadSchedule(Reservable reservable, boolean preventFilter)
	{
		if(reservable.weekSchedule)
		{
			view.showWeekSchedule(reservable, preventFilter);
		}
		else
		{
			view.showDaySchedule(reservable, preventFilter);
		}
	}
}
