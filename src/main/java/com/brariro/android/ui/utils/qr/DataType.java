package com.brariro.android.ui.utils.qr;

/**
 * What a QR code carries; its name is the first part of the encrypted text.
 */
public enum DataType {
    CUSTOMERID
}
