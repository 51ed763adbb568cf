/*
 * News story that Navigator parcels into the detail screen.
 */
package com.brariro.android.entity.club;

import org.parceler.Parcel;

import java.util.Date;

@Parcel
public class NewStoryEntity
{
	public String id, title, text;
	public Date date;
}
