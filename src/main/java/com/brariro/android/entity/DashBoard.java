/*
 * Dashboard payload from the API; reservationList is transient, so Gson skips it, and
 * HomeInteractor fills it after loading.
 */
package com.brariro.android.entity;

import com.brariro.android.entity.base.Reservation;
import com.brariro.android.entity.club.NewStoryEntity;
import com.brariro.android.entity.myAccount.DepositEntity;
import java.util.List;

public class DashBoard
{
	public List<DepositEntity> deposit;
	public List<NewStoryEntity> newsStoryList;
	public int unreadPushNotifications;
	public transient List<Reservation> reservationList;
}
