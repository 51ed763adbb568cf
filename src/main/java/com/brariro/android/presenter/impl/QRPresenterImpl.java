/*
 * Presents the member's QR access screen. Loading the access, changing the main device and
 * uploading a profile photo each return the new access state, and all three go through one helper.
 * That helper runs the call on an I/O thread, then draws the screen on the main thread. The photo
 * URL and the name are read synchronously from the interactors.
 */
package com.brariro.android.presenter.impl;

import android.app.Activity;

import com.brariro.android.entity.qraccess.QRAccessResponseEntity;
import com.brariro.android.entity.users.UserEntity;
import com.brariro.android.interactor.QRInteractor;
import com.brariro.android.interactor.SettingsInteractor;
import com.brariro.android.interactor.UserInteractor;
import com.brariro.android.presenter.QRPresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.utils.FileUtils;
import com.brariro.android.view.QRView;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the member's QR access as the API reports it for this device; changing the main device
 * and saving a profile photo both end by showing the new state.
 */
public class QRPresenterImpl extends BasePresenterImpl<QRView> implements QRPresenter
{
	private final QRInteractor qrInteractor;
	private final SettingsInteractor settingsInteractor;
	private final UserInteractor userInteractor;

	@Inject
	public QRPresenterImpl(QRInteractor qrInteractor, SettingsInteractor settingsInteractor, UserInteractor userInteractor)
	{
		this.qrInteractor = qrInteractor;
		this.settingsInteractor = settingsInteractor;
		this.userInteractor = userInteractor;
	}

	@Override
	public void loadProfilePhoto()
	{
		view.setMyProfilePhoto(qrInteractor.getProfilePhotoUrl());
	}

	@Override
	public void loadCustomerName()
	{
		UserEntity user = userInteractor.getLoggedUser();
		view.setCustomerName(user.name + " " + user.surname);
	}

	@Override
	public long getQRRefreshTime()
	{
		// Passed through unchanged from the settings; the view uses it as the interval for asking
		// for a fresh code.
		return settingsInteractor.getQRRefreshTime();
	}

	@Override
	public void showQRScreen()
	{
		showAccess(qrInteractor.getQRAccess());
	}

	@Override
	public void handleChangeMainDeviceButton()
	{
		showAccess(qrInteractor.changeMainDevice());
	}

	@Override
	public void handleChooseProfilePhotoButton()
	{
		view.openGallery();
	}

	/**
	 * Without the camera permission it is requested; the view opens the camera once it is granted.
	 */
	@Override
	public void handleTakeProfilePhotoButton(Activity activity)
	{
		// Opens the camera at once only when the permission is already held.
		if(FileUtils.checkCameraPermission(activity, 235))
		{
			view.openCamera();
		}
	}

	@Override
	public void handleSaveProfilePhotoButton(byte[] photo)
	{
		showAccess(qrInteractor.uploadProfilePhoto(photo));
	}

	/**
	 * Shared end of the three access calls, so the screen is always drawn the same way. The photo
	 * requirement is read from settings each time a result arrives, so a changed setting shows on
	 * the next draw.
	 */
	private void showAccess(Observable<QRAccessResponseEntity> access)
	{
		view.showProgress();
		// Calls are not serialized, so overlapping requests draw the screen in the order they
		// complete.
		subscriptions.add(access.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity ->
		{
			view.hideProgress();
			view.showQRScreen(entity, settingsInteractor.isProfilePhotoRequiredForQr());
		}, this::handleError));
	}
}
