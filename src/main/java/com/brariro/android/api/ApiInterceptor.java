package com.brariro.android.api;

import com.brariro.android.api.exception.ApiException;
import com.brariro.android.api.exception.UnauthenticatedException;
import com.brariro.android.entity.response.MessageEntity;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the kept session token and turns the API's error answers into ApiException (a 4xx with a
 * clientMessage) or UnauthenticatedException (401). Other failures stay as Retrofit makes them.
 */
public class ApiInterceptor implements Interceptor
{
	@Override
	public Response intercept(Chain chain) throws IOException
	{
		Request.Builder request = chain.request().newBuilder();
		String token = Hawk.get("token");
		if(token != null)
		{
			request.header("Authorization", "Bearer " + token);
		}
		Response response = chain.proceed(request.build());
		int code = response.code();
		if(code < 400 || code >= 500)
		{
			return response;
		}
		MessageEntity message;
		try
		{
			message = new Gson().fromJson(response.peekBody(65536).string(), MessageEntity.class);
		}
		catch(RuntimeException e)
		{
			message = null;
		}
		if(message == null)
		{
			message = new MessageEntity();
		}
		if(code != 401 && message.clientMessage == null)
		{
			return response;
		}
		response.close();
		throw code == 401 ? new UnauthenticatedException(message) : new ApiException(message);
	}
}
