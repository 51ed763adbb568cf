/*
 * Declares a voucher price form presenter: loading the form, picking and updating a valid-from
 * date, and moving on to payment.
 */
package com.brariro.android.presenter;

import com.brariro.android.entity.voucher.VoucherFormEntity;
import com.brariro.android.presenter.base.BasePresenter;

import java.util.Calendar;

public interface VoucherPriceFormPresenter extends BasePresenter
{
	void loadVoucherForm();
	void handleValidFromClick();
	void handleValidFromUpdate(Calendar calendar);
	void handleToPaymentButtonClick(VoucherFormEntity voucherFormEntity);
}
