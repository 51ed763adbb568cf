/*
 * The logged member as stored in Hawk under logged_user.
 */
package com.brariro.android.entity.users;

public class UserEntity
{
	public String customerId, login, name, surname, email;
	public boolean promoCredit;
}
