/*
 * Declares no members, so parsing into it keeps no data.
 */
package com.brariro.android.entity.seasonTicket;

public class SeasonTicketTypeEntity
{
}
