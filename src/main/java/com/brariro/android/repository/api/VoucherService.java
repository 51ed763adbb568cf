/*
 * Fetches the voucher form information with a single GET, returned as an RxJava Observable.
 */
package com.brariro.android.repository.api;

import com.brariro.android.entity.response.ResponseEntity;
import com.brariro.android.entity.voucher.VoucherFormEntity;

import retrofit2.http.GET;

import rx.Observable;

public interface VoucherService {

	@GET("/api/1.0/voucher/info")
	Observable<ResponseEntity<VoucherFormEntity>> getVoucherForm();

}
