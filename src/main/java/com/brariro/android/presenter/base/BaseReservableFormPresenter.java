/*
 * Declares handlers shared by presenters of reservation-like forms. They react to changes of
 * person count, duration or selected sport on a ReservableForm, and build a Glide image request
 * for an instructor's photo by name.
 */
package com.brariro.android.presenter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.brariro.android.entity.base.ReservableForm;
import com.brariro.android.entity.specificTypes.SportEntity;

public interface BaseReservableFormPresenter extends BasePresenter
{
	void handlePersonCountChange(ReservableForm reservableForm);
	void handleDurationCountChange(ReservableForm reservableForm);
	void handleSportSelection(ReservableForm reservableForm, SportEntity sportEntity);
	RequestBuilder<Drawable> getInstructorPhoto(Context context, String instructorName);
}
