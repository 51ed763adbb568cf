/*
 * Declares no fields or methods, so instances carry nothing.
 */
package com.brariro.android.entity.reservations;

public class NewReservationEntity
{
}
