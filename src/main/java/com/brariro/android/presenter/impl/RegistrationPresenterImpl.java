/*
 * Presenter of the registration form. The GDPR agreements are fetched first so the view can draw
 * their checkboxes. An optional Facebook login fills in the name, surname and e-mail fields. On
 * submit, every field is read back from the view into a new user entity, an optional photo is
 * attached as Base64, and the entity is sent. A successful registration returns to login, where
 * the member signs in with the new account.
 */
package com.brariro.android.presenter.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.brariro.android.entity.users.NewUserEntity;
import com.brariro.android.interactor.RegistrationInteractor;
import com.brariro.android.interactor.SettingsInteractor;
import com.brariro.android.presenter.RegistrationPresenter;
import com.brariro.android.presenter.base.impl.BaseUserProfilePresenterImpl;
import com.brariro.android.utils.FileUtils;
import com.brariro.android.view.RegistrationView;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.text.ParseException;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Registration: GDPR agreements, profile photo, Facebook prefill and sending the new member.
 */
public class RegistrationPresenterImpl extends BaseUserProfilePresenterImpl<RegistrationView> implements RegistrationPresenter
{
	private final RegistrationInteractor registrationInteractor;

	@Inject
	public RegistrationPresenterImpl(SettingsInteractor settingsInteractor, RegistrationInteractor registrationInteractor)
	{
		super(settingsInteractor);
		this.registrationInteractor = registrationInteractor;
	}

	@Override
	public void getGdprAgreements()
	{
		subscriptions.add(registrationInteractor.getGdprAgreements().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(agreements -> view.initGdprAgreements(agreements), this::handleError));
	}

	@Override
	public NewUserEntity getNewUserEntity()
	{
		// A new entity is built on every call, from what the view holds at that moment.
		NewUserEntity user = new NewUserEntity();
		user.login = view.getLogin();
		user.password = view.getPassword();
		user.passwordAgain = view.getConfirmPassword();
		user.registrationNumber = view.getRegistrationNumber();
		user.name = view.getName();
		user.surname = view.getSurname();
		user.email = view.getEmail();
		user.streetName = view.getStreet();
		user.houseNumber = view.getNo();
		user.city = view.getCity();
		user.zipCode = view.getZipCode();
		user.phoneCode = view.getPhoneCode();
		user.phone = view.getPhone();
		user.country = view.getCountry();
		// Three states: woman checked gives true, otherwise man checked gives false, and neither
		// gives null. If both are checked, woman wins.
		user.woman = view.getWomanCheck() ? Boolean.TRUE : view.getManCheck() ? Boolean.FALSE : null;
		user.termsAccepted = view.getTermsAccepted();
		user.gdprAgreements = view.getGdprAgreementsAccepted();
		try
		{
			// An unreadable date is only logged; birthDate is not assigned and the entity is still
			// returned and can be submitted.
			user.birthDate = view.getDateOfBirth();
		}
		catch(ParseException e)
		{
			Timber.e(e, "Unreadable birth date");
		}
		return user;
	}

	/**
	 * Asks the Facebook login that the button starts for the member's names and e-mail.
	 */
	@Override
	public void loadDataFromFacebook()
	{
		LoginButton button = view.getFbLoginButton();
		// The email permission is needed for the Graph request below to return the e-mail field.
		button.setPermissions("public_profile", "email");
		// The result arrives only if the screen forwards its activity results to this callback
		// manager, as the Facebook SDK requires.
		button.registerCallback(view.getCallbackManager(), new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult result)
			{
				GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), (me, response) ->
				{
					// A null user object means the Graph request failed; the form is left as it
					// was and the load button stays visible.
					if(me == null) return;
					// optString gives an empty string for a missing field, so a member without a
					// shared e-mail gets the e-mail field cleared.
					view.setName(me.optString("first_name"));
					view.setSurname(me.optString("last_name"));
					view.setEmail(me.optString("email"));
					view.setLoadDataVisibility(false);
				});
				Bundle parameters = new Bundle();
				// Limits the Graph response to the three fields used above.
				parameters.putString("fields", "first_name,last_name,email");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() { }

			@Override
			public void onError(FacebookException error)
			{
				Timber.e(error, "Facebook login failed!");
			}
		});
	}

	@Override
	public void handleChooseProfilePhotoButton()
	{
		view.openGallery();
	}

	@Override
	public void handleTakeProfilePhotoButton(Activity activity)
	{
		if(FileUtils.checkCameraPermission(activity, 236))
		{
			view.openCamera();
		}
	}

	@Override
	public void createUser(byte[] photo)
	{
		NewUserEntity user = getNewUserEntity();
		// NO_WRAP keeps the encoded photo on a single line with no line breaks. Without a photo
		// the field stays null.
		user.photo = photo == null ? null : Base64.encodeToString(photo, Base64.NO_WRAP);
		view.showProgress();
		subscriptions.add(registrationInteractor.createUser(user).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(created ->
		{
			view.hideProgress();
			view.navigateToLoginActivity();
		}, this::handleError));
	}
}
