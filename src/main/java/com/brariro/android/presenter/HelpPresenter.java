/*
 * Contract for a screen that loads the club help page on request.
 */
package com.brariro.android.presenter;

import com.brariro.android.presenter.base.BasePresenter;

/**
 * Club help page.
 */
public interface HelpPresenter extends BasePresenter
{
	void loadHelp();
}
