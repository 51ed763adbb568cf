package com.brariro.android.entity.base;

public class Reservable
{
	public String id, name;
	public boolean weekSchedule;
}
