package com.brariro.android.entity.club;

import java.util.Date;

public class NewStoryEntity
{
	public String id, title, text;
	public Date date;
}
