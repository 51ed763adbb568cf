package com.brariro.android.presenter.impl;

import com.brariro.android.entity.schedules.week.TabSport;
import com.brariro.android.presenter.WeekTermsPresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.view.WeekScheduleView;

import javax.inject.Inject;

/**
 * A term picked on a sport's page opens the day schedule of its date.
 */
public class WeekTermsPresenterImpl extends BasePresenterImpl<WeekScheduleView> implements WeekTermsPresenter
{
	@Inject
	public WeekTermsPresenterImpl()
	{
	}

	@Override
	public void handleTermSelection(TabSport tabSport)
	{
		view.showDaySchedule(tabSport);
	}
}
