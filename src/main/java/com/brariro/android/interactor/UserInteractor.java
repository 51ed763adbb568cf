/*
 * Logs the member in and out against the API and keeps the session in Hawk under token and
 * logged_user; ApiInterceptor reads the same token to sign requests.
 */
package com.brariro.android.interactor;

import com.brariro.android.entity.response.ResponseEntity;
import com.brariro.android.entity.users.LoginEntity;
import com.brariro.android.entity.users.LoginResponseEntity;
import com.brariro.android.entity.users.UserEntity;
import com.brariro.android.repository.api.LoginService;
import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * The member's session: the token and the logged user are kept in Hawk.
 */
public class UserInteractor
{
	private final LoginService loginService;

	@Inject
	public UserInteractor(Retrofit retrofit)
	{
		loginService = retrofit.create(LoginService.class);
	}

	public Observable<UserEntity> login(String login, String password)
	{
		return loginService.login(new LoginEntity(login, password)).map(response ->
		{
			LoginResponseEntity session = response.data.get(0);
			// Stored before the value is emitted, so any request made downstream already sends the
			// new token.
			Hawk.put("token", session.token);
			Hawk.put("logged_user", session.user);
			return session.user;
		});
	}

	/**
	 * The session is dropped locally once the API has ended it.
	 */
	public Observable<ResponseEntity<Object>> logout()
	{
		// If the API call fails, doOnNext never runs and the local session stays in place.
		return loginService.logout().doOnNext(response ->
		{
			Hawk.delete("token");
			Hawk.delete("logged_user");
		});
	}

	public boolean isLogged()
	{
		// Both keys must exist; a session with only one of them counts as logged out.
		return Hawk.contains("token") && Hawk.contains("logged_user");
	}

	public UserEntity getLoggedUser()
	{
		return Hawk.get("logged_user");
	}
}
