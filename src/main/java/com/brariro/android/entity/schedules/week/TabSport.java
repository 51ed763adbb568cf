/*
 * A week term with the same fields as a day timeline slot.
 */
package com.brariro.android.entity.schedules.week;

import com.brariro.android.entity.schedules.day.DayTimelineEntity;

public class TabSport extends DayTimelineEntity
{
}
