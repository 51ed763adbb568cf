/*
 * Club settings that Gson reads from the API and that are kept in Hawk. The booleans pair each
 * field's visibility with whether it is obligatory, and all of them are false when no settings are
 * stored.
 */
package com.brariro.android.entity.club;

import java.util.List;

public class SettingsEntity
{
	public boolean nameVisible, obligatoryName, streetVisible, obligatoryStreet, noVisible, obligatoryNo, cityVisible, obligatoryCity,
		zipVisible, obligatoryZip, phoneVisible, obligatoryPhone, countryVisible, birthDayVisible, obligatoryBirthDay, registrationNumberVisible,
		obligatoryRegistrationNumber, profilePhotoVisible, obligatoryProfilePhoto, qrCodesEnabled, profilePhotoRequiredForQr,
		pushNotificationsEnabled, helpEnabled, priceListEnabled, faqEnabled, gdprEnabled, membersSectionEnabled, voucherPaymentEnabled,
		epaymentsEnabled, depositPayableByEpaymentEnabled, seasonTicketPaymentEnabled, membershipPaymentEnabled, reservationButtonHidden;
	public long qrRefreshTime;
	public int daysAheadForRegistration;
	public String membersSectionTitle, membersSectionUrl;
	/**
	 * SettingsInteractor reports an empty or missing list as null.
	 */
	public List<String> phoneCodes;
	public List<CountryEntity> countries;
}
