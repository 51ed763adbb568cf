/*
 * Common base of reservations and substitutes; the dashboard sorts these by start.
 */
package com.brariro.android.entity.base;

import java.util.Date;

public abstract class Reservation
{
	public String id, name;
	public Date start, end;
	public boolean canceled;
}
