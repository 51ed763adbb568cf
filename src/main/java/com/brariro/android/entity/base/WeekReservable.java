/*
 * A reservable plus the date of the requested week, sent as yyyy-MM-dd.
 */
package com.brariro.android.entity.base;

import org.parceler.Parcel;

import java.util.Date;

@Parcel
public class WeekReservable extends Reservable
{
	public Date date;
}
