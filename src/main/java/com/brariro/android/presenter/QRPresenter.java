package com.brariro.android.presenter;

import android.app.Activity;

import com.brariro.android.presenter.base.BasePresenter;

/**
 * QR access screen: the member's code, its refresh period, the main device and the profile photo.
 */
public interface QRPresenter extends BasePresenter
{
	void loadProfilePhoto();
	void loadCustomerName();
	long getQRRefreshTime();
	void showQRScreen();
	void handleChangeMainDeviceButton();
	void handleChooseProfilePhotoButton();
	void handleTakeProfilePhotoButton(Activity activity);
	void handleSaveProfilePhotoButton(byte[] photo);
}
