/*
 * Declares a presenter that reacts when the user selects a term from a sport tab.
 */
package com.brariro.android.presenter;

import com.brariro.android.entity.schedules.week.TabSport;
import com.brariro.android.presenter.base.BasePresenter;

public interface WeekTermsPresenter extends BasePresenter
{
	void handleTermSelection(TabSport tabSport);
}
