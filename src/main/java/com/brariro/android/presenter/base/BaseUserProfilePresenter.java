/*
 * Declares the shared contract for user profile presenters: a birthday date picker flow and
 * visibility and obligatory flags for profile fields. It also supplies the phone code and country
 * name lists that fill the form, plus a lookup of a country name by code.
 */
package com.brariro.android.presenter.base;

import java.util.Calendar;
import java.util.List;

public interface BaseUserProfilePresenter extends BasePresenter
{
	void handleBirthdayDayClick();
	void handleBirthDateUpdate(Calendar calendar);

	boolean isNameVisible();
	boolean isObligatoryNameEnabled();
	boolean isObligatoryBirthDayEnabled();
	boolean isObligatoryCityEnabled();
	boolean isObligatoryStreetEnabled();
	boolean isObligatoryZipEnabled();
	boolean isObligatoryNoEnabled();
	boolean isObligatoryPhoneEnabled();
	boolean isObligatoryRegistrationNumberEnabled();
	boolean isBirthDayVisible();
	boolean isCityVisible();
	boolean isStreetVisible();
	boolean isZipVisible();
	boolean isNoVisible();
	boolean isPhoneVisible();
	boolean isRegistrationNumberVisible();
	boolean isCountryVisible();
	boolean isProfilePhotoVisible();
	boolean isObligatoryProfilePhotoEnabled();

	List<String> getPhoneCodes();
	List<String> getCountryNames();

	String getCountryNameBasedOnCode(String code);
}
