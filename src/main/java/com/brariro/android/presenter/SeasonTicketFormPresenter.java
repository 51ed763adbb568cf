/*
 * Declares what a season ticket form presenter offers: loading the form, picking and updating a
 * valid-from date, choosing a ticket type, applying a discount code and paying.
 */
package com.brariro.android.presenter;

import com.brariro.android.entity.seasonTicket.SeasonTicketFormEntity;
import com.brariro.android.entity.seasonTicket.SeasonTicketTypeEntity;
import com.brariro.android.presenter.base.BasePresenter;

import java.util.Calendar;

public interface SeasonTicketFormPresenter extends BasePresenter
{
	void loadSeasonTicketForm();
	void handleValidFromClick();
	void handleValidFromUpdate(Calendar calendar);
	void handlePayButtonClick(SeasonTicketFormEntity seasonTicketFormEntity);
	void handleSeasonTicketTypeSelection(SeasonTicketTypeEntity seasonTicketTypeEntity);
	void handleDiscountCodeClick();

	boolean isDiscountCodeEnabled();
}
