/*
 * Loads the day tabs and the day or week timelines through two Retrofit services and passes dates
 * as yyyy-MM-dd strings. Each call returns the envelope's data list unchanged.
 */
package com.brariro.android.interactor;

import com.brariro.android.entity.base.Reservable;
import com.brariro.android.entity.base.WeekReservable;
import com.brariro.android.entity.schedules.day.DayTimelineEntity;
import com.brariro.android.entity.schedules.week.WeekTimelineEntity;
import com.brariro.android.entity.specificTypes.TabEntity;
import com.brariro.android.repository.api.ScheduleService;
import com.brariro.android.repository.api.TabsService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * Reservable activities of the club, served as the day tabs, and their timelines.
 * The whole-schedule entry has no id and asks for the full day.
 */
public class ReservablesInteractor
{
	private final TabsService tabsService;
	private final ScheduleService scheduleService;

	@Inject
	public ReservablesInteractor(Retrofit retrofit)
	{
		tabsService = retrofit.create(TabsService.class);
		scheduleService = retrofit.create(ScheduleService.class);
	}

	public Observable<List<TabEntity>> getReservables()
	{
		return tabsService.getDayTabs().map(response -> response.data);
	}

	public Observable<List<DayTimelineEntity>> getDayTimeLine(Reservable reservable, Date date)
	{
		// The third argument is true exactly when the reservable has no id; the whole-schedule
		// entry, for example, sends a null id and true.
		return scheduleService.getDayTimeLine(format(date), reservable.id, reservable.id == null).map(response -> response.data);
	}

	public Observable<List<WeekTimelineEntity>> getWeekTimeLine(WeekReservable weekReservable)
	{
		return scheduleService.getWeekTimeLine(format(weekReservable.date), weekReservable.id).map(response -> response.data);
	}

	private static String format(Date date)
	{
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps the digits ASCII whatever the device locale is, and the device's default
		// time zone decides the day.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}
}
