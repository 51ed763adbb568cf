/*
 * Passed between screens through Parceler; a null id asks for the whole day.
 */
package com.brariro.android.entity.base;

import org.parceler.Parcel;

@Parcel
public class Reservable
{
	public String id, name;
	public boolean weekSchedule;
}
