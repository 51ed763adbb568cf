/*
 * Flags of the member's QR access state as the API reports them.
 */
package com.brariro.android.entity.qraccess;

public class QRAccessResponseEntity
{
	public boolean qrAccessCodeIsOk, qrAccessCodeIsSet, canChangeNow, userHasProfilePhotoSet;
}
