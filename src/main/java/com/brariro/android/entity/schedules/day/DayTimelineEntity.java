/*
 * One timeline slot with its name, start time and free places.
 */
package com.brariro.android.entity.schedules.day;

import java.util.Date;

public class DayTimelineEntity
{
	public String name;
	public Date start;
	public int freePlaces;
}
