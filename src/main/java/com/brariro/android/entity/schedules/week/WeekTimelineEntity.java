package com.brariro.android.entity.schedules.week;

public class WeekTimelineEntity
{
}
