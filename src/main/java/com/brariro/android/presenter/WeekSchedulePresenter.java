/*
 * Declares a week schedule presenter. It loads a week's timeline, moves between weeks or to a
 * picked date, follows page selection and reports how many days ahead registration is allowed.
 */
package com.brariro.android.presenter;

import com.brariro.android.entity.base.WeekReservable;
import com.brariro.android.presenter.base.BasePresenter;

import java.util.Calendar;

public interface WeekSchedulePresenter extends BasePresenter
{
	void loadWeekTimeLine(WeekReservable weekReservable);
	boolean handleChangeWeekClick(WeekReservable weekReservable, int change);
	void handleDateUpdate(WeekReservable weekReservable, Calendar calendar);
	void handleCalendarClick();
	void handleInfoClick();
	void handlePageSelection(Integer position);

	int getDaysAheadForRegistration();
	boolean isTooManyDaysAhead();
}
