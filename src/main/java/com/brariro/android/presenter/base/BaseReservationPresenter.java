/*
 * Extends the reservable form contract with payment: starting payment of a reservation detail and
 * a discount code action. Its queries tell the view which payment methods, order creation and
 * updates are allowed.
 */
package com.brariro.android.presenter.base;

import com.brariro.android.entity.base.ReservableForm;
import com.brariro.android.entity.reservations.ReservationDetailEntity;

public interface BaseReservationPresenter extends BaseReservableFormPresenter
{
	void handlePaymentClick(ReservationDetailEntity reservationDetailEntity);
	void handleDiscountCodeClick();

	boolean isDiscountCodeEnabled();
	boolean isCreateReservationOrderEnabled();
	boolean canBeReservationPaid(ReservationDetailEntity reservationDetailEntity);
	boolean canBeReservationPaidWithDeposit();
	boolean canBeReservationPaidWithSeasonTicket();
	boolean canBeReservationPaidWithCreditCard();
	boolean canBeReservationUpdated(ReservableForm reservableForm);
}
