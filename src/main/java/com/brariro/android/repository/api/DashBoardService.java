/*
 * Retrofit endpoints for the home dashboard and for sending the device's push key. Each call
 * returns an RxJava Observable of the server's response wrapper.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.DashBoard;
import com.brariro.android.entity.response.ResponseEntity;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface DashBoardService {

    @GET("/api/1.0/dashboard")
    Observable<ResponseEntity<DashBoard>> getDashBoard();

    /**
     * The body is {"key": Firebase token}.
     */
    @POST("/api/1.0/push-key")
    Observable<ResponseEntity<Object>> sendPushKey(@Body Map<String, String> body);

}
