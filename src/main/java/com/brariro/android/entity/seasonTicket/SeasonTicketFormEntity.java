/*
 * Declares no fields or methods, so it holds no data.
 */
package com.brariro.android.entity.seasonTicket;

public class SeasonTicketFormEntity
{
}
