/*
 * Retrofit endpoints for the day and week timelines, each keyed by a date string sent as a query
 * parameter.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.response.ResponseEntity;
import com.brariro.android.entity.schedules.day.DayTimelineEntity;
import com.brariro.android.entity.schedules.week.WeekTimelineEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ScheduleService {
	/**
	 * activityTypes is sent as tabIndex, and isEntertainmentCenter is sent as full with the value
	 * true or false.
	 */
	@GET("/api/1.0/timeline/day")
	Observable<ResponseEntity<DayTimelineEntity>> getDayTimeLine(@Query("date") String date, @Query("tabIndex") String activityTypes, @Query("full") boolean isEntertainmentCenter);

	@GET("/api/1.0/timeline/week")
	Observable<ResponseEntity<WeekTimelineEntity>> getWeekTimeLine(@Query("date") String date, @Query("activityId") String activityTypeId);
}
