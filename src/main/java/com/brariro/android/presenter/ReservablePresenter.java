package com.brariro.android.presenter;

import com.brariro.android.entity.base.Reservable;
import com.brariro.android.presenter.base.BasePresenter;

/**
 * Reservable activities list. loadSchedule decides between the day and the week schedule.
 */
public interface ReservablePresenter extends BasePresenter
{
	void loadReservables(String wholeScheduleTitle);
	void loadSchedule(Reservable reservable, boolean preventFilter);
}
