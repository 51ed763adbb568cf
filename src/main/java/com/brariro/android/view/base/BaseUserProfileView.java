/*
 * Lists the getters and setters for the profile form fields shared by registration and profile
 * editing; presenters read the form's content back through these getters.
 */
package com.brariro.android.view.base;

import java.text.ParseException;
import java.util.Date;

/**
 * The profile form fields, shared by registration and profile editing.
 */
public interface BaseUserProfileView extends BaseView
{
	void showDatePicker();
	void setDateOfBirth(Date date);
	String getRegistrationNumber();
	String getName();
	String getSurname();
	String getStreet();
	String getNo();
	String getCity();
	String getZipCode();
	String getPhoneCode();
	String getPhone();
	String getCountry();
	String getEmail();
	/**
	 * Declares ParseException, so callers must handle a date that cannot be read.
	 */
	Date getDateOfBirth() throws ParseException;
	Boolean getManCheck();
	Boolean getWomanCheck();
}
