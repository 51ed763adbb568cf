package com.brariro.android.entity.schedules.day;

public class DayTimelineEntity
{
}
