/*
 * Abstract base for substitute presenters. It passes the interactor and instructor interactor up
 * to BaseReservableFormPresenterImpl and keeps a SettingsInteractor in a protected field for
 * subclasses.
 */
package com.brariro.android.presenter.base.impl;

import com.brariro.android.interactor.InstructorInteractor;
import com.brariro.android.interactor.SettingsInteractor;
import com.brariro.android.interactor.SubstituteInteractor;
import com.brariro.android.view.base.BaseView;

public abstract class BaseSubstitutePresenterImpl<I extends SubstituteInteractor, T extends BaseView> extends BaseReservableFormPresenterImpl<I,T>
{
	protected SettingsInteractor settingsInteractor;

	public BaseSubstitutePresenterImpl(I interactor, InstructorInteractor instructorInteractor, SettingsInteractor settingsInteractor)
	{
		super(interactor, instructorInteractor);
		this.settingsInteractor = settingsInteractor;
	}
}
