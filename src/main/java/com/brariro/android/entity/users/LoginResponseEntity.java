/*
 * Login answer; UserInteractor stores its token and user in Hawk.
 */
package com.brariro.android.entity.users;

public class LoginResponseEntity
{
	public String token;
	public UserEntity user;
}
