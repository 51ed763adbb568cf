/*
 * Declares no fields or methods, so it holds no data.
 */
package com.brariro.android.entity.voucher;

public class VoucherFormEntity
{
}
