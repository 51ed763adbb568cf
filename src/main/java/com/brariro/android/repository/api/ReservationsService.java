/*
 * Declares the Retrofit endpoints for a member's reservations. It covers paged lists of actual,
 * historical and favourite reservations, the unrealized ones, one reservation's detail, creating
 * and cancelling a reservation, and a season-ticket payability check. Each call returns an RxJava
 * Observable of a ResponseEntity that wraps the typed payload.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.reservations.FavouriteEntity;
import com.brariro.android.entity.reservations.IsReservationPayableBySeasonTicketEntity;
import com.brariro.android.entity.reservations.MyReservationEntity;
import com.brariro.android.entity.reservations.NewReservationEntity;
import com.brariro.android.entity.reservations.ReservationBySeasonTicketEntity;
import com.brariro.android.entity.reservations.ReservationDetailEntity;
import com.brariro.android.entity.reservations.ReservationEntity;
import com.brariro.android.entity.response.ResponseEntity;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ReservationsService {
    /**
     * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL
     * and drops any path the base URL has. The limit and offset values go out as query parameters
     * for paging.
     */
    @GET("/api/1.0/reservations/my/actual")
    Observable<ResponseEntity<MyReservationEntity>> getMyActualReservations(@Query("limit") int limit, @Query("offset") int offset);

    @GET("/api/1.0/reservations/my/actual/unrealized")
    Observable<ResponseEntity<MyReservationEntity>> getMyUnrealizedReservations();

    @GET("/api/1.0/reservations/my/history")
    Observable<ResponseEntity<MyReservationEntity>> getMyReservationsHistory(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * Detail uses version 1.1 of the API, while the other calls here use 1.0.
     */
    @GET("/api/1.1/reservations/{id}")
    Observable<ResponseEntity<ReservationDetailEntity>> getReservationDetail(@Path("id") String reservationId);

    @POST("/api/1.0/reservations")
    Observable<ResponseEntity<ReservationEntity>> createReservation(@Body NewReservationEntity reservation);

    /**
     * The reply is typed as Object, so its payload is not mapped to an entity.
     */
    @PUT("/api/1.0/reservations/{id}/cancel")
    Observable<ResponseEntity<Object>> cancelReservation(@Path("id") String reservationId);

    @GET("/api/1.0/reservations/favourite")
    Observable<ResponseEntity<FavouriteEntity>> getFavourites(@Query("limit") int limit, @Query("offset") int offset);

    @POST("/api/1.0/reservations/season-ticket/payable")
    Observable<ResponseEntity<ReservationBySeasonTicketEntity>> isPayableBySeasonTicket(@Body IsReservationPayableBySeasonTicketEntity body);
}
