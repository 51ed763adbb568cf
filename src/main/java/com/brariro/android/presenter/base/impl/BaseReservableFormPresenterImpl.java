package com.brariro.android.presenter.base.impl;

import com.brariro.android.interactor.InstructorInteractor;
import com.brariro.android.presenter.base.BaseReservableFormPresenter;
import com.brariro.android.view.base.BaseView;

/**
 * Base of the reservable form presenters; the forms themselves are not in the app yet.
 */
public abstract class BaseReservableFormPresenterImpl<I, T extends BaseView> extends BasePresenterImpl<T> implements BaseReservableFormPresenter
{
	protected I interactor;
	protected InstructorInteractor instructorInteractor;

	public BaseReservableFormPresenterImpl(I interactor, InstructorInteractor instructorInteractor)
	{
		this.interactor = interactor;
		this.instructorInteractor = instructorInteractor;
	}
}
