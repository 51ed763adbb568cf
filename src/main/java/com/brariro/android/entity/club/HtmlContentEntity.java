/*
 * HTML body of the help or the terms and conditions page.
 */
package com.brariro.android.entity.club;

public class HtmlContentEntity
{
	public String content;
}
