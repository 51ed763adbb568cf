/*
 * Formats an amount in the currency named by an ISO 4217 code, with symbol placement and grouping
 * taken from the default locale.
 */
package com.brariro.android.utils.format;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Amounts in the default locale's currency format.
 */
public final class CurrencyFormatter {

    public static String format(double amount, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        // An unknown code makes Currency.getInstance throw IllegalArgumentException.
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(amount);
    }
}
