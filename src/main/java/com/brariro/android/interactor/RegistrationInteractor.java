/*
 * Wraps the registration service. Each call unwraps the first element of the response envelope, so
 * an empty data list surfaces as an error on the Observable.
 */
package com.brariro.android.interactor;

import com.brariro.android.entity.club.GdprAgreementsEntity;
import com.brariro.android.entity.users.NewUserEntity;
import com.brariro.android.entity.users.UserEntity;
import com.brariro.android.repository.api.RegistrationService;

import javax.inject.Inject;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * Sends a new member to the API and reads the GDPR agreements a member can accept.
 */
public class RegistrationInteractor
{
	private final RegistrationService service;

	@Inject
	public RegistrationInteractor(Retrofit retrofit)
	{
		service = retrofit.create(RegistrationService.class);
	}

	public Observable<GdprAgreementsEntity> getGdprAgreements()
	{
		return service.getGdprAgreements().map(response -> response.data.get(0));
	}

	public Observable<UserEntity> createUser(NewUserEntity newUserEntity)
	{
		// Gson serialises the new member as the request body, and by default it leaves out fields
		// that are null.
		return service.createUser(newUserEntity).map(response -> response.data.get(0));
	}
}
