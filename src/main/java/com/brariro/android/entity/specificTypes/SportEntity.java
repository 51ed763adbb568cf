/*
 * Declares no fields, so Gson drops every JSON property it meets.
 */
package com.brariro.android.entity.specificTypes;

public class SportEntity
{
}
