/*
 * Retrofit endpoints used during sign-up. One creates a user from a NewUserEntity and returns the
 * created UserEntity; the other fetches the GDPR agreements. Each is an RxJava Observable of the
 * response wrapper.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.club.GdprAgreementsEntity;
import com.brariro.android.entity.response.ResponseEntity;
import com.brariro.android.entity.users.NewUserEntity;
import com.brariro.android.entity.users.UserEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface RegistrationService {

    @POST("/api/1.0/users")
    Observable<ResponseEntity<UserEntity>> createUser(@Body NewUserEntity newUserEntity);

    @GET("/api/1.0/gdpr/agreements")
    Observable<ResponseEntity<GdprAgreementsEntity>> getGdprAgreements();

}
