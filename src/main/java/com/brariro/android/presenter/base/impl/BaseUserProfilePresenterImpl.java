/*
 * Shared base for user profile presenters. The birthday flow opens the view's date picker and
 * writes the picked date back as a Date. Each field visibility and obligatory flag, the phone code
 * and country name lists and the code-to-country lookup are delegated one to one to the injected
 * SettingsInteractor. Apart from that interactor and the inherited view it holds no state, so each
 * call reflects what the settings report at that moment.
 */
package com.brariro.android.presenter.base.impl;

import com.brariro.android.interactor.SettingsInteractor;
import com.brariro.android.presenter.base.BaseUserProfilePresenter;
import com.brariro.android.view.base.BaseUserProfileView;

import java.util.Calendar;
import java.util.List;

public abstract class BaseUserProfilePresenterImpl<T extends BaseUserProfileView> extends BasePresenterImpl<T> implements BaseUserProfilePresenter
{
	/**
	 * Single source for every flag and list below; assigned once in the constructor and never
	 * null-checked before use.
	 */
	protected SettingsInteractor settingsInteractor;

	/**
	 * Expects a non-null interactor; a null one fails only on the first flag or list query.
	 */
	public BaseUserProfilePresenterImpl(SettingsInteractor settingsInteractor)
	{
		this.settingsInteractor = settingsInteractor;
	}

	@Override
	public void handleBirthdayDayClick()
	{
		// Opens the picker only; nothing is stored until handleBirthDateUpdate receives a
		// Calendar.
		view.showDatePicker();
	}

	@Override
	public void handleBirthDateUpdate(Calendar calendar)
	{
		// Only the instant is passed on as a Date, so the Calendar's own time zone is not carried
		// along; a null calendar throws here.
		view.setDateOfBirth(calendar.getTime());
	}


	/**
	 * Visibility and obligatory flags are queried separately, so a field can be reported
	 * obligatory while hidden; this class does not reconcile the two.
	 */
	@Override
	public boolean isNameVisible()
	{
		return settingsInteractor.isNameVisible();
	}

	@Override
	public boolean isObligatoryNameEnabled()
	{
		return settingsInteractor.isObligatoryNameEnabled();
	}

	@Override
	public boolean isObligatoryBirthDayEnabled()
	{
		return settingsInteractor.isObligatoryBirthDayEnabled();
	}

	@Override
	public boolean isObligatoryCityEnabled()
	{
		return settingsInteractor.isObligatoryCityEnabled();
	}

	@Override
	public boolean isObligatoryStreetEnabled()
	{
		return settingsInteractor.isObligatoryStreetEnabled();
	}

	@Override
	public boolean isObligatoryZipEnabled()
	{
		return settingsInteractor.isObligatoryZipEnabled();
	}

	@Override
	public boolean isObligatoryNoEnabled()
	{
		return settingsInteractor.isObligatoryNoEnabled();
	}

	@Override
	public boolean isObligatoryPhoneEnabled()
	{
		return settingsInteractor.isObligatoryPhoneEnabled();
	}

	@Override
	public boolean isObligatoryRegistrationNumberEnabled()
	{
		return settingsInteractor.isObligatoryRegistrationNumberEnabled();
	}

	@Override
	public boolean isBirthDayVisible()
	{
		return settingsInteractor.isBirthDayVisible();
	}

	@Override
	public boolean isCityVisible()
	{
		return settingsInteractor.isCityVisible();
	}

	@Override
	public boolean isStreetVisible()
	{
		return settingsInteractor.isStreetVisible();
	}

	@Override
	public boolean isZipVisible()
	{
		return settingsInteractor.isZipVisible();
	}

	@Override
	public boolean isNoVisible()
	{
		return settingsInteractor.isNoVisible();
	}

	@Override
	public boolean isPhoneVisible()
	{
		return settingsInteractor.isPhoneVisible();
	}

	@Override
	public boolean isRegistrationNumberVisible()
	{
		return settingsInteractor.isRegistrationNumberVisible();
	}

	@Override
	public boolean isCountryVisible()
	{
		return settingsInteractor.isCountryVisible();
	}

	@Override
	public boolean isProfilePhotoVisible()
	{
		return settingsInteractor.isProfilePhotoVisible();
	}

	@Override
	public boolean isObligatoryProfilePhotoEnabled()
	{
		return settingsInteractor.isObligatoryProfilePhotoEnabled();
	}

	@Override
	public List<String> getPhoneCodes()
	{
		// Returned as the interactor supplies it; no filtering or sorting happens here.
		return settingsInteractor.getPhoneCodes();
	}

	@Override
	public List<String> getCountryNames()
	{
		return settingsInteractor.getCountryNames();
	}

	@Override
	public String getCountryNameBasedOnCode(String code)
	{
		// The lookup is left wholly to the interactor, so its handling of an unknown or null code
		// decides the result.
		return settingsInteractor.getCountryNameBasedOnCode(code);
	}
}
