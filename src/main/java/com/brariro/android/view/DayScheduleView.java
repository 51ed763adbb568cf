/*
 * Lets a presenter hand the day schedule screen its list of timeline terms, on top of the shared
 * BaseView calls.
 */
package com.brariro.android.view;

import com.brariro.android.entity.schedules.day.DayTimelineEntity;
import com.brariro.android.view.base.BaseView;

import java.util.List;

/**
 * Day schedule screen.
 */
public interface DayScheduleView extends BaseView
{
	void setTerms(List<DayTimelineEntity> terms);
}
