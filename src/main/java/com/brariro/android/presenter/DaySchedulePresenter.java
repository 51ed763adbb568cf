package com.brariro.android.presenter;

import com.brariro.android.entity.base.Reservable;
import com.brariro.android.presenter.base.BasePresenter;

import java.util.Date;

/**
 * Day timeline of a reservable, or of all of them for the whole-schedule entry.
 */
public interface DaySchedulePresenter extends BasePresenter
{
	void loadDayTimeLine(Reservable reservable, Date date);
}
