/*
 * Retrofit declaration of the club settings endpoint, returning an RxJava Observable of the
 * wrapped response.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.club.SettingsEntity;
import com.brariro.android.entity.response.ResponseEntity;

import retrofit2.http.GET;

import rx.Observable;

public interface ClubService {

    @GET("/api/1.0/club/settings")
    Observable<ResponseEntity<SettingsEntity>> getSettings();

}
