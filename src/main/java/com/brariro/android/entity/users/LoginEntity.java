/*
 * Login request body; Gson sends both fields as JSON properties.
 */
package com.brariro.android.entity.users;

public class LoginEntity
{
	public String login, password;

	public LoginEntity(String login, String password)
	{
		this.login = login;
		this.password = password;
	}
}
