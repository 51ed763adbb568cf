package com.brariro.android.presenter;

import android.app.Activity;

import com.brariro.android.entity.users.NewUserEntity;
import com.brariro.android.presenter.base.BaseUserProfilePresenter;

/**
 * Registration form contract: GDPR agreements, profile photo, prefill and the submit.
 */
public interface RegistrationPresenter extends BaseUserProfilePresenter
{
	void getGdprAgreements();
	NewUserEntity getNewUserEntity();
	void loadDataFromFacebook();
	void handleChooseProfilePhotoButton();
	void handleTakeProfilePhotoButton(Activity activity);
	void createUser(byte[] photo);
}
