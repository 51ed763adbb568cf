/*
 * Dagger module that binds each presenter interface to its implementation and provides one
 * Retrofit instance for the component. The client reads its base URL from a string resource and
 * sends every call through ApiInterceptor, which adds the token and maps errors. It parses JSON
 * with Gson using a date pattern that has no zone, and wraps calls as RxJava Observables that
 * interactors get through retrofit.create.
 */
package com.brariro.android.di;

import android.content.Context;

import com.brariro.android.api.ApiInterceptor;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.HelpPresenter;
import com.brariro.android.presenter.HomePresenter;
import com.brariro.android.presenter.LoginPresenter;
import com.brariro.android.presenter.QRPresenter;
import com.brariro.android.presenter.RegistrationPresenter;
import com.brariro.android.presenter.ReservablePresenter;
import com.brariro.android.presenter.TermsAndConditionsPresenter;
import com.brariro.android.presenter.WeekSchedulePresenter;
import com.brariro.android.presenter.WeekTermsPresenter;
import com.brariro.android.presenter.impl.HelpPresenterImpl;
import com.brariro.android.presenter.impl.HomePresenterImpl;
import com.brariro.android.presenter.impl.LoginPresenterImpl;
import com.brariro.android.presenter.impl.QRPresenterImpl;
import com.brariro.android.presenter.impl.RegistrationPresenterImpl;
import com.brariro.android.presenter.impl.ReservablePresenterImpl;
import com.brariro.android.presenter.impl.TermsAndConditionsPresenterImpl;
import com.brariro.android.presenter.impl.WeekSchedulePresenterImpl;
import com.google.gson.GsonBuilder;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Presenter bindings and the Retrofit client of the club API (address from the api_url string).
 */
@Module
public abstract class AppModule
{
	@Binds
	abstract LoginPresenter loginPresenter(LoginPresenterImpl impl);

	@Binds
	abstract HomePresenter homePresenter(HomePresenterImpl impl);

	@Binds
	abstract QRPresenter qrPresenter(QRPresenterImpl impl);

	@Binds
	abstract RegistrationPresenter registrationPresenter(RegistrationPresenterImpl impl);

	@Binds
	abstract ReservablePresenter reservablePresenter(ReservablePresenterImpl impl);

	@Binds
	abstract HelpPresenter helpPresenter(HelpPresenterImpl impl);

	@Binds
	abstract TermsAndConditionsPresenter termsAndConditionsPresenter(TermsAndConditionsPresenterImpl impl);

	@Binds
	abstract WeekSchedulePresenter weekSchedulePresenter(WeekSchedulePresenterImpl impl);

	/**
	 * WeekTermsPresenter is served by the same implementation class as WeekSchedulePresenter;
	 * whether the two share one instance depends on that class's own scope.
	 */
	@Binds
	abstract WeekTermsPresenter weekTermsPresenter(WeekSchedulePresenterImpl impl);

	/**
	 * Singleton scope keeps one client, and so one OkHttp connection pool, for each component.
	 */
	@Provides
	@Singleton
	public static Retrofit retrofit(Context context)
	{
		return new Retrofit.Builder()
				.baseUrl(context.getString(R.string.api_url))
				.client(new OkHttpClient.Builder().addInterceptor(new ApiInterceptor()).build())
				.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();
	}
}
