/*
 * Fetches the club's terms and conditions on an I/O thread through the help interactor, which also
 * serves the help page. The result is handed to the view on the main thread. Progress covers the
 * whole fetch, and errors go to the shared handler.
 */
package com.brariro.android.presenter.impl;

import com.brariro.android.interactor.HelpInteractor;
import com.brariro.android.presenter.TermsAndConditionsPresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.view.TermsAndConditionsView;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the club's terms and conditions HTML into the view.
 */
public class TermsAndConditionsPresenterImpl extends BasePresenterImpl<TermsAndConditionsView> implements TermsAndConditionsPresenter
{
	private final HelpInteractor helpInteractor;

	@Inject
	public TermsAndConditionsPresenterImpl(HelpInteractor helpInteractor)
	{
		this.helpInteractor = helpInteractor;
	}

	@Override
	public void loadTermsAndConditions()
	{
		view.showProgress();
		// A failure skips hideProgress here; handleError receives the throwable instead.
		subscriptions.add(helpInteractor.getTermsAndConditions().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(terms ->
		{
			view.hideProgress();
			view.setTermsAndConditions(terms);
		}, this::handleError));
	}
}
