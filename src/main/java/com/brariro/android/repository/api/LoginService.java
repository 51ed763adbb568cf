/*
 * Retrofit endpoints to log in with a LoginEntity body and to log out. Both emit the server's
 * response wrapper through an RxJava Observable.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.response.ResponseEntity;
import com.brariro.android.entity.users.LoginEntity;
import com.brariro.android.entity.users.LoginResponseEntity;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {

    @POST("/api/1.0/login")
    Observable<ResponseEntity<LoginResponseEntity>> login(@Body LoginEntity login);

    @POST("/api/1.0/logout")
    Observable<ResponseEntity<Object>> logout();

}
