/*
 * Registration form data that is parcelled between screens; woman is a Boolean so it can stay null
 * when unset, unlike termsAccepted.
 */
package com.brariro.android.entity.users;

import java.util.Date;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class NewUserEntity
{
	public String name, surname, email, streetName, houseNumber, city, zipCode, phone, phoneCode, country, login, password, passwordAgain, registrationNumber, photo;
	public Date birthDate;
	public Boolean woman;
	public boolean termsAccepted;
	public List<String> gdprAgreements;
}
