/*
 * Declares a presenter that shows one substitute's detail and cancels it, on top of the shared
 * reservable form handlers.
 */
package com.brariro.android.presenter;

import com.brariro.android.entity.substitute.SubstituteEntity;
import com.brariro.android.presenter.base.BaseReservableFormPresenter;

public interface SubstituteDetailPresenter extends BaseReservableFormPresenter
{
	void loadSubstituteDetail(SubstituteEntity entity);
	void handleCancelSubstituteClick(SubstituteEntity entity);
}
