/*
 * Fetches the day tabs, and the Cache-Control header accepts a response up to 300 seconds old.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.response.ResponseEntity;
import com.brariro.android.entity.specificTypes.TabEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;

import rx.Observable;

public interface TabsService {

    @GET("/api/1.0/tabs/day")
    @Headers("Cache-Control: max-age=300")
    Observable<ResponseEntity<TabEntity>> getDayTabs();

}
