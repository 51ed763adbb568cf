/*
 * A named list of week terms as the API sends it.
 */
package com.brariro.android.entity.schedules.week;

import java.util.List;

public class WeekTimelineEntity
{
	public String name;
	public List<TabSport> terms;
}
