package com.brariro.android.repository.api;

import com.brariro.android.entity.qraccess.QRAccessResponseEntity;
import com.brariro.android.entity.response.ResponseEntity;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface QRAccessService {

    /**
     * The member's photo: uploaded here, and loaded from the same path through Glide.
     */
    String PHOTO_PATH = "/api/1.0/users/me/photo";

    @GET("/api/1.0/qr-access")
    Observable<ResponseEntity<QRAccessResponseEntity>> getQRAccess(@Query("deviceId") String deviceId);

    /**
     * Body {deviceId}; refused when the member may not change the main device now.
     */
    @POST("/api/1.0/qr-access/main-device")
    Observable<ResponseEntity<Object>> changeMainDevice(@Body Map<String, String> body);

    /**
     * Body {photo}: the image as Base64.
     */
    @POST(PHOTO_PATH)
    Observable<ResponseEntity<Object>> uploadProfilePhoto(@Body Map<String, String> body);

}
