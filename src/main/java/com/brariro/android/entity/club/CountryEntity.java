/*
 * Country code and display name taken from the club settings.
 */
package com.brariro.android.entity.club;

public class CountryEntity
{
	public String code, name;
}
