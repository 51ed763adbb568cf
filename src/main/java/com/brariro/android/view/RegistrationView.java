/*
 * Extends the shared profile form with what registration needs: account credentials, GDPR
 * consents, Facebook login hooks, photo capture, and prefilling name, surname and email.
 */
package com.brariro.android.view;

import com.brariro.android.entity.club.GdprAgreementsEntity;
import com.brariro.android.view.base.BaseUserProfileView;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;

import java.util.List;

/**
 * The registration screen as its presenter sees it.
 */
public interface RegistrationView extends BaseUserProfileView
{
	void initGdprAgreements(GdprAgreementsEntity gdprAgreements);
	CallbackManager getCallbackManager();
	LoginButton getFbLoginButton();
	void openCamera();
	void openGallery();
	String getLogin();
	String getPassword();
	String getConfirmPassword();
	/**
	 * A boxed Boolean; unboxing it fails if an implementation returns null.
	 */
	Boolean getTermsAccepted();
	List<String> getGdprAgreementsAccepted();
	void setLoadDataVisibility(boolean isVisible);
	void setName(String name);
	void setSurname(String surname);
	void setEmail(String email);
	void navigateToLoginActivity();
}
