package com.brariro.android.view;

import com.brariro.android.entity.qraccess.QRAccessResponseEntity;
import com.brariro.android.view.base.BaseView;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * QR access screen. showQRScreen decides from the access state which parts are shown.
 */
public interface QRView extends BaseView
{
	void setMyProfilePhoto(GlideUrl url);
	void openGallery();
	void openCamera();
	void showQRScreen(QRAccessResponseEntity canSeeAndChange, boolean profilePhotoIsRequired);
	void setCustomerName(String customerName);
}
