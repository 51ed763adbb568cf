/*
 * Substitute entry, merged with reservations on the dashboard and ordered by start.
 */
package com.brariro.android.entity.substitute;

import com.brariro.android.entity.base.Reservation;

public class SubstituteEntity extends Reservation
{
}
