/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.brariro.android.entity.base;

public class ReservableForm
{
}
