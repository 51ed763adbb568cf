/*
 * Dagger component that field-injects the listed activities: an activity passes itself to the
 * matching inject overload to receive its fields. It is Singleton-scoped, so the Retrofit client
 * from AppModule is shared by every injection. The Context is bound through the Factory, and
 * AppModule reads the API address from it.
 */
package com.brariro.android.di;

import android.content.Context;

import com.brariro.android.ui.activity.DayScheduleActivity;
import com.brariro.android.ui.activity.HelpActivity;
import com.brariro.android.ui.activity.HomeActivity;
import com.brariro.android.ui.activity.LoginActivity;
import com.brariro.android.ui.activity.QrActivity;
import com.brariro.android.ui.activity.RegistrationActivity;
import com.brariro.android.ui.activity.ReservablesActivity;
import com.brariro.android.ui.activity.TermsAndConditionsActivity;
import com.brariro.android.ui.activity.WeekScheduleActivity;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Injects the activities; one instance lives in App.
 */
@Singleton
@Component(modules = AppModule.class)
public interface ActivityComponent
{
	void inject(LoginActivity activity);
	void inject(HomeActivity activity);
	void inject(QrActivity activity);
	void inject(RegistrationActivity activity);
	void inject(ReservablesActivity activity);
	void inject(HelpActivity activity);
	void inject(TermsAndConditionsActivity activity);
	void inject(DayScheduleActivity activity);
	void inject(WeekScheduleActivity activity);

	@Component.Factory
	interface Factory
	{
		/**
		 * App passes itself here, so the bound Context is the application.
		 */
		ActivityComponent create(@BindsInstance Context context);
	}
}
