/*
 * Root lifecycle contract that the other presenter interfaces extend: attach a view, then get
 * create, resume and destroy callbacks.
 */
package com.brariro.android.presenter.base;

import com.brariro.android.view.base.BaseView;

public interface BasePresenter
{
	void attachView(BaseView view);
	void onCreate();
	void onDestroy();
	void onResume();
}
