/*
 * Lets a presenter fill the week schedule with per-sport timelines and choose the starting page.
 * It can also open the calendar or a day schedule and show a days-ahead notice.
 */
package com.brariro.android.view;

import com.brariro.android.entity.schedules.week.TabSport;
import com.brariro.android.entity.schedules.week.WeekTimelineEntity;
import com.brariro.android.view.base.BaseView;

import java.util.List;

/**
 * Week schedule screen, one page per sport.
 */
public interface WeekScheduleView extends BaseView
{
	void setSports(List<WeekTimelineEntity> sports, int selectedPage);
	void showCalendar();
	void showDaysAheadInfo(int days);
	void showDaySchedule(TabSport term);
}
