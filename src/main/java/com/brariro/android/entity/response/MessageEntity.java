/*
 * Error body; when clientMessage is null, ApiInterceptor passes a non-401 answer on.
 */
package com.brariro.android.entity.response;

public class MessageEntity
{
	public String clientMessage;
}
