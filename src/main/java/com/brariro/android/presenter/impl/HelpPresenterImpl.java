/*
 * Fetches the help content on an I/O thread and passes it to the view on the main thread. Progress
 * shows for the whole fetch, and any error goes to the shared handler.
 */
package com.brariro.android.presenter.impl;

import com.brariro.android.interactor.HelpInteractor;
import com.brariro.android.presenter.HelpPresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.view.HelpView;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the club help HTML into the view.
 */
public class HelpPresenterImpl extends BasePresenterImpl<HelpView> implements HelpPresenter
{
	private final HelpInteractor helpInteractor;

	@Inject
	public HelpPresenterImpl(HelpInteractor helpInteractor)
	{
		this.helpInteractor = helpInteractor;
	}

	@Override
	public void loadHelp()
	{
		view.showProgress();
		// Each call adds a new subscription and does not cancel the earlier one, so repeated calls
		// can set the help twice.
		subscriptions.add(helpInteractor.getHelp().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(help ->
		{
			view.hideProgress();
			view.setHelp(help);
		}, this::handleError));
	}
}
