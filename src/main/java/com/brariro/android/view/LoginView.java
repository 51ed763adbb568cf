/*
 * Lets the login presenter send the member on to the home screen.
 */
package com.brariro.android.view;

import com.brariro.android.view.base.BaseView;

public interface LoginView extends BaseView
{
	void showHome();
}
