/*
 * Day tab that getReservables returns; a Reservable with no added fields.
 */
package com.brariro.android.entity.specificTypes;

import com.brariro.android.entity.base.Reservable;

import org.parceler.Parcel;

@Parcel
public class TabEntity extends Reservable
{
}
