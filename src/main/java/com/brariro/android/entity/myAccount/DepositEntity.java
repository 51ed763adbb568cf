/*
 * A deposit amount with its currency code and its expiry date.
 */
package com.brariro.android.entity.myAccount;

import java.util.Date;

public class DepositEntity
{
	public double amount;
	public String currencyCode;
	public Date validTo;
}
