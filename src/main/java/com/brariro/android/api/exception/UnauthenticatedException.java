package com.brariro.android.api.exception;

import com.brariro.android.entity.response.MessageEntity;

/**
 * The API refused the session (HTTP 401).
 */
public class UnauthenticatedException extends ApiException
{
	public UnauthenticatedException(MessageEntity messageEntity)
	{
		super(messageEntity);
	}
}
