/*
 * The member's own reservation; it adds nothing to Reservation.
 */
package com.brariro.android.entity.reservations;

import com.brariro.android.entity.base.Reservation;

public class MyReservationEntity extends Reservation
{
}
