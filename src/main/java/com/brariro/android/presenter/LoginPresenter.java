package com.brariro.android.presenter;

import com.brariro.android.presenter.base.BasePresenter;

/**
 * Login screen: loads the club settings, keeps a live session going and logs the member in.
 */
public interface LoginPresenter extends BasePresenter
{
	void loadSettings();
	void login(String login, String password);
}
