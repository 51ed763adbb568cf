/*
 * Retrofit endpoints for substitutes: a paged list of the member's actual ones, one substitute's
 * detail, creation and cancellation.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.reservations.NewReservationEntity;
import com.brariro.android.entity.reservations.ReservationEntity;
import com.brariro.android.entity.response.ResponseEntity;
import com.brariro.android.entity.substitute.SubstituteDetailEntity;
import com.brariro.android.entity.substitute.SubstituteEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SubstituteService {

    @GET("/api/1.0/substitute/my/actual")
    Observable<ResponseEntity<SubstituteEntity>> getMyActualSubstitute(@Query("limit") int limit, @Query("offset") int offset);

    @GET("/api/1.1/substitute/{id}")
    Observable<ResponseEntity<SubstituteDetailEntity>> getSubstituteDetail(@Path("id") String id);

    /**
     * Creation posts a NewReservationEntity to the reservations path, with the same path and types
     * as ReservationsService.createReservation.
     */
    @POST("/api/1.0/reservations")
    Observable<ResponseEntity<ReservationEntity>> createSubstitute(@Body NewReservationEntity substitute);

    /**
     * Cancelling uses a PUT on the substitute path and leaves the reply untyped.
     */
    @PUT("/api/1.0/substitute/{id}/cancel")
    Observable<ResponseEntity<Object>> cancelSubstitute(@Path("id") String substituteId);

}
