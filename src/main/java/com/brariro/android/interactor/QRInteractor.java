package com.brariro.android.interactor;

import android.util.Base64;

import com.brariro.android.entity.qraccess.QRAccessResponseEntity;
import com.brariro.android.repository.api.QRAccessService;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.orhanobut.hawk.Hawk;

import java.util.Collections;
import java.util.UUID;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * The logged member's QR access on this device, its main device and its profile photo. This
 * device is known to the API by a UUID made once and kept in Hawk.
 */
public class QRInteractor
{
	private final QRAccessService qrAccessService;
	private final String photoUrl;

	@Inject
	public QRInteractor(Retrofit retrofit)
	{
		qrAccessService = retrofit.create(QRAccessService.class);
		photoUrl = retrofit.baseUrl().resolve(QRAccessService.PHOTO_PATH).toString();
	}

	public Observable<QRAccessResponseEntity> getQRAccess()
	{
		return qrAccessService.getQRAccess(getDeviceId()).map(response -> response.data.get(0));
	}

	/**
	 * Makes this device the main one, then asks for the access again.
	 */
	public Observable<QRAccessResponseEntity> changeMainDevice()
	{
		return qrAccessService.changeMainDevice(Collections.singletonMap("deviceId", getDeviceId())).flatMap(response -> getQRAccess());
	}

	/**
	 * Uploads the photo as Base64, then asks for the access again.
	 */
	public Observable<QRAccessResponseEntity> uploadProfilePhoto(byte[] photo)
	{
		return qrAccessService.uploadProfilePhoto(Collections.singletonMap("photo", Base64.encodeToString(photo, Base64.NO_WRAP))).flatMap(response -> getQRAccess());
	}

	/**
	 * Glide does not go through the API client, so the token header is added here.
	 */
	public GlideUrl getProfilePhotoUrl()
	{
		return new GlideUrl(photoUrl, new LazyHeaders.Builder().addHeader("Authorization", "Bearer " + Hawk.get("token")).build());
	}

	private String getDeviceId()
	{
		String deviceId = Hawk.get("device_id");
		if(deviceId == null)
		{
			deviceId = UUID.randomUUID().toString();
			Hawk.put("device_id", deviceId);
		}
		return deviceId;
	}
}
