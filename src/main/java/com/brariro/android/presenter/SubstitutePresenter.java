/*
 * Declares a presenter for a reservable substitute form. It loads the form, submits a reservation
 * detail, reacts to automatic acceptance of a selected item and says whether notifications should
 * be sent.
 */
package com.brariro.android.presenter;

import com.brariro.android.entity.reservations.NewReservableFormEntity;
import com.brariro.android.entity.reservations.ReservationDetailEntity;
import com.brariro.android.presenter.base.BaseReservableFormPresenter;

public interface SubstitutePresenter extends BaseReservableFormPresenter
{
	void loadReservableForm(NewReservableFormEntity newReservableFormEntity);
	void handleSubmitClick(ReservationDetailEntity reservationDetailEntity);
	void handleAutomaticAcceptance(ReservationDetailEntity entity, int selectedItem);

	boolean shouldSendNotification();
	boolean shouldCreateAndSendNotification();
}
