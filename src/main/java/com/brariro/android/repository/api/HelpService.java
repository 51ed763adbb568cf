/*
 * Retrofit endpoints that fetch the club's help page and its terms and conditions as HTML content,
 * each inside the server's response wrapper.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.club.HtmlContentEntity;
import com.brariro.android.entity.response.ResponseEntity;

import retrofit2.http.GET;

import rx.Observable;

public interface HelpService {

    @GET("/api/1.0/club/help")
    Observable<ResponseEntity<HtmlContentEntity>> getHelp();

    @GET("/api/1.0/club/terms")
    Observable<ResponseEntity<HtmlContentEntity>> getTermsAndConditions();

}
