package com.brariro.android.api.exception;

import com.brariro.android.entity.response.MessageEntity;

import java.io.IOException;

/**
 * An error answer of the API with its message for the user.
 */
public class ApiException extends IOException
{
	private final MessageEntity messageEntity;

	public ApiException(MessageEntity messageEntity)
	{
		super(messageEntity.clientMessage);
		this.messageEntity = messageEntity;
	}

	public MessageEntity getMessageEntity()
	{
		return messageEntity;
	}
}
