package com.brariro.android.view.base;

import androidx.annotation.StringRes;

/**
 * What every screen offers its presenter: messages, progress, the offline screen and the way back
 * to login.
 */
public interface BaseView
{
	void showShortMessage(String message);
	void showShortMessage(@StringRes int message);
	void showProgress();
	void hideProgress();
	void showNoInternetConnectionFragment();
	void showLogin();
}
