/*
 * Fetches the help and the terms HTML through a Retrofit service and unwraps the first item of
 * each response envelope.
 */
package com.brariro.android.interactor;

import com.brariro.android.entity.club.HtmlContentEntity;
import com.brariro.android.repository.api.HelpService;

import javax.inject.Inject;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * Club help and terms and conditions HTML.
 */
public class HelpInteractor
{
	private final HelpService helpService;

	@Inject
	public HelpInteractor(Retrofit retrofit)
	{
		helpService = retrofit.create(HelpService.class);
	}

	public Observable<HtmlContentEntity> getHelp()
	{
		// get(0) throws when data is empty, and the subscriber receives that as an error.
		return helpService.getHelp().map(response -> response.data.get(0));
	}

	public Observable<HtmlContentEntity> getTermsAndConditions()
	{
		return helpService.getTermsAndConditions().map(response -> response.data.get(0));
	}
}
