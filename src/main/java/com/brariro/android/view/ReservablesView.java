/*
 * Lets a presenter fill the reservable activities list and open the day or week schedule for one
 * entry, passing on whether filtering is to be prevented.
 */
package com.brariro.android.view;

import com.brariro.android.entity.base.Reservable;
import com.brariro.android.view.base.BaseView;

import java.util.List;

/**
 * Reservable activities list screen.
 */
public interface ReservablesView extends BaseView
{
	void showDaySchedule(Reservable reservable, boolean preventFilter);
	void showWeekSchedule(Reservable reservable, boolean preventFilter);
	void setReservables(List<Reservable> reservables);
}
