package com.brariro.android.presenter.impl;

import com.brariro.android.interactor.SettingsInteractor;
import com.brariro.android.interactor.UserInteractor;
import com.brariro.android.presenter.LoginPresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.view.LoginView;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The settings come first, because every later screen reads them; a kept session then goes home
 * without asking for the password again. A login loads them again, in case the first load failed.
 */
public class LoginPresenterImpl extends BasePresenterImpl<LoginView> implements LoginPresenter
{
	private final SettingsInteractor settingsInteractor;
	private final UserInteractor userInteractor;

	@Inject
	public LoginPresenterImpl(SettingsInteractor settingsInteractor, UserInteractor userInteractor)
	{
		this.settingsInteractor = settingsInteractor;
		this.userInteractor = userInteractor;
	}

	@Override
	public void loadSettings()
	{
		view.showProgress();
		subscriptions.add(settingsInteractor.loadSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(settings ->
		{
			view.hideProgress();
			if(userInteractor.isLogged())
			{
				view.showHome();
			}
		}, this::handleError));
	}

	@Override
	public void login(String login, String password)
	{
		view.showProgress();
		subscriptions.add(userInteractor.login(login, password).flatMap(user -> settingsInteractor.loadSettings()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(settings ->
		{
			view.hideProgress();
			view.showHome();
		}, this::handleError));
	}
}
